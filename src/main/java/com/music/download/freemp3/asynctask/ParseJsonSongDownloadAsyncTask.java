/*
 * Fetches a single track's JSON object in the background and turns it into one SongDownload,
 * reading the same fields as the search parser. If the text cannot be parsed or a field is
 * missing, doInBackground returns the empty SongDownload from the no-argument constructor. This is
 * because song is replaced only after every field has been read.
 */
package com.music.download.freemp3.asynctask;

import android.os.AsyncTask;

import com.music.download.freemp3.modul.SongDownload;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonSongDownloadAsyncTask extends AsyncTask<String, Void, SongDownload> {
    @Override
    protected SongDownload doInBackground(String... params) {
        SongDownload song = new SongDownload();
        String json = readURL(params[0]);
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonUser = jsonObject.getJSONObject("user");
            String artwork_url = "";
            // A JSON null reads as the text "null" through getString and leaves the artwork empty.
            // Otherwise each "large" in the URL becomes "crop".
            if (jsonObject.getString("artwork_url") != null && !jsonObject.getString("artwork_url").equals("null")) {
                artwork_url = jsonObject.getString("artwork_url").replace("large", "crop");
            }
            // The stream link is the track's uri with /stream and the client_id parameter
            // appended. The uploader name comes from the nested user object.
            song = new SongDownload(jsonObject.getLong("id"), jsonObject.getLong("duration"), jsonObject.getLong("favoritings_count"), jsonObject.getLong("playback_count"),
                    jsonObject.getString("title"), artwork_url,
                    jsonObject.getString("uri") + "/stream?client_id=YOUR_CLIENT_ID",
                    jsonUser.getString("username"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return song;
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
                    result.append(line + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
