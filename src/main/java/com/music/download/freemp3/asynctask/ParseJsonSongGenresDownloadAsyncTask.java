/*
 * Loads one page of a chart in the background. The response object holds a collection whose
 * entries each wrap a track, and every track becomes a SongDownload, with likes_count in the
 * position the other parsers fill from favoritings_count. The songs and the next page link are
 * returned together in an ArrayListSongGenresDownload, so a caller can pass that link back in to
 * fetch the following page. Any JSON error, even in one entry, returns null rather than a partial
 * page.
 */
package com.music.download.freemp3.asynctask;

import android.os.AsyncTask;

import com.music.download.freemp3.modul.ArrayListSongGenresDownload;
import com.music.download.freemp3.modul.SongDownload;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonSongGenresDownloadAsyncTask extends AsyncTask<String, Void, ArrayListSongGenresDownload> {
    @Override
    protected ArrayListSongGenresDownload doInBackground(String... params) {
        ArrayListSongGenresDownload arrayListSongGenres = null;
        String json = readURL(params[0]);
        try {
            JSONObject jsonCollectionNullName;
            JSONObject jsonCollectionTrack;
            JSONObject jsonCollectionTrackUser;
            JSONObject jsonObject = new JSONObject(json);
            // The next page link gets the client id added, since it is used as a URL in its own
            // right; the last page has none, which leaves it empty.
            String next_href = jsonObject.isNull("next_href") ? "" : jsonObject.getString("next_href") + "&client_id=YOUR_CLIENT_ID";
            JSONArray jsonCollection = jsonObject.getJSONArray("collection");
            ArrayList<SongDownload> listSong = new ArrayList<SongDownload>();
            for (int i = 0; i < jsonCollection.length(); i++) {
                jsonCollectionNullName = jsonCollection.getJSONObject(i);
                // getJSONObject throws when an entry has no track or its track has no user. That
                // exception discards the whole page, because the result is assigned only after the
                // loop.
                jsonCollectionTrack = jsonCollectionNullName.getJSONObject("track");
                jsonCollectionTrackUser = jsonCollectionTrack.getJSONObject("user");
                String artwork_url = "";
                // A JSON null artwork reads as "null" and leaves the field empty. Otherwise
                // "large" becomes "crop" in the URL.
                if (jsonCollectionTrack.getString("artwork_url") != null && !jsonCollectionTrack.getString("artwork_url").equals("null")) {
                    artwork_url = jsonCollectionTrack.getString("artwork_url").replace("large", "crop");
                }
                listSong.add(new SongDownload(jsonCollectionTrack.getLong("id"),
                        jsonCollectionTrack.getLong("duration"), jsonCollectionTrack.getLong("likes_count"), jsonCollectionTrack.getLong("playback_count"),
                        jsonCollectionTrack.getString("title"),
                        artwork_url,
                        jsonCollectionTrack.getString("uri") + "/stream?client_id=YOUR_CLIENT_ID",
                        jsonCollectionTrackUser.getString("username")));
            }
            arrayListSongGenres = new ArrayListSongGenresDownload(listSong, next_href);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayListSongGenres;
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
                    // readLine strips line breaks, so each one is added back. On error the text
                    // read so far is returned, and an empty result makes the JSON parse fail.
                    result.append(line + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
