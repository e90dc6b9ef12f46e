/*
 * Holds shared string keys, MediaStore column lists and a font path, and builds the SoundCloud API
 * URLs for charts, single tracks, search and streaming. Each URL builder inserts its arguments
 * into a fixed template as given, without encoding. The result then passes through api, so a
 * configured server can replace the SoundCloud host.
 */
package com.music.download.freemp3.constant;

import android.provider.MediaStore;

public class ConstantsDownload {

    public static final String KEY_START_SERVICE = "key_start_service";
    public static final String KEY_NEXT_SERVICE = "key_next_service";
    public static final String KEY_PRE_SERVICE = "key_pre_service";
    public static final String KEY_CURRENT_SEEKBAR = "KEY_CURRENT_SEEKBAR";
    public static final String KEY_PLAY_SERVICE = "key_play_service";
    public static final String KEY_PROGESS = "key_progess";
    public static final String KEY_RANDOM = "key_random";
    public static final String KEY_REP = "key_rep";
    public static final String KEY_CLOSE = "key_close";
    public static final String KEY_CURRENT = "key_current";
    public static final String KEY_NOTIFICATION_CLOSE = "key_notification_close";
    public static final String KEY_NOTIFICATION_PLAY = "key_notification_play";
    public static final String KEY_NOTIFICATION_NEXT = "key_notification_next";
    public static final String KEY_NOTIFICATION_PRE = "key_notification_pre";
    public static final String[] COLUMN_ALBUM = {MediaStore.Audio.Albums._ID, MediaStore.Audio.AlbumColumns.ALBUM_ART};
    /**
     * The song column list starts with IS_MUSIC, followed by id, title, file path (DATA), artist,
     * album id and duration.
     */
    public static final String[] COLUMN_SONG = {MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION};
    public static final String ACTION_SEND_MESSAGE = "action_send_message";
    /**
     * Unlike the other constants, this field is not final and can be reassigned.
     */
    public static String font = "fonts/SF-UI-Display-Regular.otf";

    /**
     * The setting "soundcloud.api" (a system property such as http://127.0.0.1:8080) points the
     * URLs below at that server; unset, they go to SoundCloud.
     */
    private static String api(String uri) {
        String base = System.getProperty("soundcloud.api");
        return base == null ? uri : uri.replaceFirst("https?://api(-v2)?\\.soundcloud\\.com", base);
    }

    public static final String uriGenres(String genres) {
        // Top chart for one genre, returning the first 20 entries from offset 0.
        String uriGenres = "https://api-v2.soundcloud.com/charts?kind=top&" +
                "genre=" + genres + "&" +
                "client_id=YOUR_CLIENT_ID" +
                "&&offset=0&limit=20";
        return api(uriGenres);
    }

    /**
     * Same chart as uriGenres, but the page size is passed as text; for example, size "50" gives
     * limit=50.
     */
    public static final String uriSongGenres(String genres, String size) {
        String uriSongGenres = "https://api-v2.soundcloud.com/charts?kind=top&" +
                "genre=" + genres + "&" +
                "client_id=YOUR_CLIENT_ID" +
                "&&offset=0&limit=" + size;
        return api(uriSongGenres);
    }

    public static final String uriSong(String idSong) {
        String uriSong = "https://api.soundcloud.com/tracks/" + idSong + "?client_id=YOUR_CLIENT_ID";
        return api(uriSong);
    }

    public static final String uriSearch(String title) {
        // The title goes into q unchanged and results are capped at 50. This template uses plain
        // http, which the api pattern also matches.
        String uriSearch = "http://api.soundcloud.com/tracks.json?" +
                "client_id=YOUR_CLIENT_ID" + "&" +
                "q=" + title +
                "&limit=50";
        return api(uriSearch);
    }

    public static final String uriDownload(String idSong) {
        // Stream link for a track id; with idSong "42" it ends in /tracks/42/stream?client_id=...
        String uriDownload = "https://api.soundcloud.com/tracks/" + idSong + "/stream?" +
                "client_id=YOUR_CLIENT_ID";
        return api(uriDownload);
    }

}
