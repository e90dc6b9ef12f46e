/*
 * Runs a track search in the background. readURL fetches the first argument as text, which is
 * parsed as a JSON array. Each element becomes a SongDownload holding its id, duration,
 * favoritings and playback counts, title, artwork, stream link and uploader name. A parse failure
 * is printed and the songs built before it are returned, so a failed fetch yields an empty list.
 */
package com.music.download.freemp3.asynctask;

import android.os.AsyncTask;

import com.music.download.freemp3.modul.SongDownload;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonSearchDownloadAsyncTask extends AsyncTask<String, Void, ArrayList<SongDownload>> {
    @Override
    protected ArrayList<SongDownload> doInBackground(String... params) {
        ArrayList<SongDownload> listSongSearch = new ArrayList<SongDownload>();
        JSONArray jsonArray = null;
        String json = readURL(params[0]);
        try {
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String artwork_url = "";
                // org.json's getString yields the text "null" for a JSON null, so such entries
                // keep an empty artwork string. Otherwise every "large" in the URL becomes "crop",
                // e.g. ".../a-large.jpg" becomes ".../a-crop.jpg".
                if (jsonObject.getString("artwork_url") != null && !jsonObject.getString("artwork_url").equals("null")) {
                    artwork_url = jsonObject.getString("artwork_url").replace("large", "crop");
                }
                JSONObject jsonObjectUser = jsonObject.getJSONObject("user");
                listSongSearch.add(new SongDownload(jsonObject.getLong("id"),
                        jsonObject.getLong("duration"), jsonObject.getLong("favoritings_count"), jsonObject.getLong("playback_count"),
                        jsonObject.getString("title"), artwork_url,
                        jsonObject.getString("uri") + "/stream?client_id=YOUR_CLIENT_ID",
                        jsonObjectUser.getString("username")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listSongSearch;
    }

    private String readURL(String url) {
        StringBuilder result = new StringBuilder();
        URL url1 = null;
        try {
            url1 = new URL(url);
            URLConnection urlConnection = url1.openConnection();
            // The reader is closed whether the read ends or fails.
            try (BufferedReader rd = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()))) {
                String line;
                while ((line = rd.readLine()) != null) {
                    // readLine strips line breaks, so each line gets its newline back. An error
                    // midway leaves whatever was read so far.
                    result.append(line + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
