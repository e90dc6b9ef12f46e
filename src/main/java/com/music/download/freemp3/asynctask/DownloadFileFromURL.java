/*
 * Downloads the resource at the first URL argument on a background thread and saves it as an .mp3
 * file in the root of external storage, named after the StoreDownload passed to the constructor.
 * doInBackground reads the body in 1 KB chunks and reports percent progress through
 * publishProgress after each chunk. URL and I/O errors are printed and swallowed, and the method
 * returns an empty string in every case, so the result does not signal success.
 */
package com.music.download.freemp3.asynctask;

import android.os.AsyncTask;
import android.os.Environment;

import com.music.download.freemp3.StoreDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
    /**
     * Supplies nameDownload, which becomes the saved file name.
     */
    private StoreDownload storeDownload;

    public DownloadFileFromURL(StoreDownload storeDownload) {
        this.storeDownload = storeDownload;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... f_url) {
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(f_url[0]);
            input = url.openStream();
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            // Content length comes from a second connection to the same URL and is used only as
            // the divisor for progress.
            int lenghtOfFile = c.getContentLength();

            if (c != null) {
                String nameSong = storeDownload.nameDownload + ".mp3";
                String ex_storage = Environment.getExternalStorageDirectory().toString();

                File file = new File(ex_storage, nameSong);
                String basePath = new File(ex_storage).getCanonicalPath();
                // Resolves the target and rejects it unless its canonical path lies inside the
                // storage directory. A name whose ".." segments climb out of that directory ends
                // the download with an IOException before any file is opened.
                if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
                    throw new IOException("Invalid file name: " + nameSong);
                }
                output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                long total = 0;

                int count;
                if (input != null) {

                    while ((count = input.read(data)) > 0) {
                        total += count;
                        // total is a long, so total * 100 is computed in long arithmetic rather
                        // than int. For example, 512 of 2048 bytes gives 51200 / 2048 = 25
                        // percent.
                        publishProgress((int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                }
                if (output != null) {
                    output.close();
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null)
                    input.close();
                // Closed here too, so a read or write that fails partway leaves no open file.
                if (output != null)
                    output.close();
            } catch (IOException ignored) {
            }
        }
        return "";
    }
}
