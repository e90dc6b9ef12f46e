/*
 * Feeds the JSON parsers answers written to temporary files, to pin down how they treat malformed
 * elements and how they rewrite artwork and stream addresses. The base class makes background work
 * run at once, so get() returns each task's result directly.
 */
package com.music.download.freemp3;

import com.music.download.freemp3.asynctask.ParseJsonSearchDownloadAsyncTask;
import com.music.download.freemp3.asynctask.ParseJsonSongDownloadAsyncTask;
import com.music.download.freemp3.asynctask.ParseJsonSongGenresDownloadAsyncTask;
import com.music.download.freemp3.modul.ArrayListSongGenresDownload;
import com.music.download.freemp3.modul.SongDownload;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The parsers' rules on answers the web API stand-in never gives. */
public class ParsersTest extends AppTestBase {
    /**
     * One full track in the search shape; the charts test swaps favoritings_count for likes_count
     * to make the charts shape.
     */
    private static final String TRACK = "{\"id\":7,\"duration\":1000,\"favoritings_count\":3,\"playback_count\":4,"
            + "\"title\":\"T\",\"artwork_url\":\"http://a/x-large.jpg\",\"uri\":\"http://a/tracks/7\",\"user\":{\"username\":\"U\"}}";

    /**
     * Writes the JSON to a temp file and returns its file: URI, which the tasks are given in place
     * of a web address.
     */
    private static String file(String json) throws Exception {
        File file = File.createTempFile("answer", ".json");
        Files.write(file.toPath(), json.getBytes());
        return file.toURI().toString();
    }

    @Test
    public void searchKeepsTheTracksBeforeABadElement() throws Exception {
        ArrayList<SongDownload> songs = new ParseJsonSearchDownloadAsyncTask()
                .execute(file("[" + TRACK + ",{\"id\":8}," + TRACK + "]")).get();
        // {"id":8} lacks the other fields, so parsing stops there: only the first track is kept,
        // not the third.
        assertEquals(1, songs.size());
        // "x-large" in the artwork address becomes "x-crop", and the stream address is the track's
        // uri plus "/stream?client_id=YOUR_CLIENT_ID".
        assertEquals("http://a/x-crop.jpg", songs.get(0).getArtwork_url());
        assertEquals("http://a/tracks/7/stream?client_id=YOUR_CLIENT_ID", songs.get(0).getStream_url());
    }

    @Test
    public void chartsDropTheWholePageOnABadElement() throws Exception {
        String good = "{\"track\":" + TRACK.replace("favoritings_count", "likes_count") + "}";
        ArrayListSongGenresDownload page = new ParseJsonSongGenresDownloadAsyncTask()
                .execute(file("{\"collection\":[" + good + "],\"next_href\":\"http://a/next\"}")).get();
        // In the charts shape, likes_count fills getLikes_count, here 3.
        assertEquals(3, page.getListSong().get(0).getLikes_count());
        // "&client_id=YOUR_CLIENT_ID" is appended to next_href to form the next page's address.
        assertEquals("http://a/next&client_id=YOUR_CLIENT_ID", page.getUri_next());
        // A second element in the search shape, without likes_count, makes the whole page null
        // instead of a shorter list.
        assertNull(new ParseJsonSongGenresDownloadAsyncTask()
                .execute(file("{\"collection\":[" + good + ",{\"track\":" + TRACK + "}],\"next_href\":null}")).get());
    }

    @Test
    public void unknownTrackGivesAnEmptySong() throws Exception {
        // The test expects id 999, an unknown track, to give a SongDownload with id 0 and a null
        // title rather than null.
        SongDownload song = new ParseJsonSongDownloadAsyncTask()
                .execute(com.music.download.freemp3.constant.ConstantsDownload.uriSong("999")).get();
        assertEquals(0, song.getId());
        assertNull(song.getTitle());
    }
}
