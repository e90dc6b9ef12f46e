/*
 * Loads the locally stored songs off the main thread. doInBackground asks a
 * MusicContentProviderDownload built from the given context for getSongsLocal, keeps the result in
 * listSong and returns it.
 */
package com.music.download.freemp3.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.music.download.freemp3.modul.SongDownload;
import com.music.download.freemp3.provider.MusicContentProviderDownload;

import java.util.ArrayList;

public class LoadSongLocalDownloadAsyncTask extends AsyncTask<String, String, ArrayList<SongDownload>> {
    private Context context;
    private ArrayList<SongDownload> listSong;
    private MusicContentProviderDownload musicContentProvider;

    public LoadSongLocalDownloadAsyncTask(Context context) {
        this.context = context;
        // Starts as an empty list and is replaced by the provider's result once the task runs.
        listSong = new ArrayList<>();
        musicContentProvider = new MusicContentProviderDownload(context);
    }

    @Override
    protected ArrayList<SongDownload> doInBackground(String... params) {
        listSong = musicContentProvider.getSongsLocal();
        return listSong;
    }
}
