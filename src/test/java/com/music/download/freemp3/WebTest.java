/*
 * Covers the screens that read the web API or write files: search, genre charts with paging,
 * favourites and playlists that hold web songs, and the download task. Several checks replay races
 * between a list and its asynchronous work. A row reused for another song before an earlier fetch
 * or image load finishes must keep showing the newer song. Deletions that overlap a pending fetch
 * must still leave the list empty.
 */
package com.music.download.freemp3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.music.download.freemp3.asynctask.DownloadFileFromURL;
import com.music.download.freemp3.constant.ConstantsDownload;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends AppTestBase {

    @Test
    public void searchListsMatchingTracksAndBackClosesThePanel() throws InterruptedException {
        MainActivityDownload main = startApp();
        search(main, "Blue Night");
        ListView results = (ListView) main.findViewById(R.id.lvSearch);
        View first = row(results, 0);
        assertEquals("Blue Night 1", text(first, R.id.txtItemNameSong));
        assertEquals("Ana Lee", text(first, R.id.txtItemInfoSong));
        assertEquals("103", text(first, R.id.txtItemCountFavoriteSong));
        assertEquals("8007", text(first, R.id.txtItemCountPlaySong));
        // The second word goes into the query as a bare "&Night", so every "Blue" track comes.
        assertEquals(7, results.getAdapter().getCount());
        // Artwork "null" stays empty; "large" artwork is asked for as "crop".
        assertEquals("", store.listSearch.get(0).getArtwork_url());
        assertTrue(store.listSearch.get(1).getArtwork_url().endsWith("/artworks/1010-crop.png"));

        // A row reused for a song without artwork while its earlier cover still loads keeps the icon.
        ImageView cover = (ImageView) results.getAdapter().getView(5, null, results).findViewById(R.id.imgItemCoverSong);
        // Row 5's view, whose cover load has started, is handed back as the convert view for row
        // 0, which has no artwork; 60 turns of 50 ms give the old load about 3 s to land.
        results.getAdapter().getView(0, (View) cover.getParent(), results);
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(R.drawable.ico_song_download, shadowOf(cover.getDrawable()).getCreatedFromResId());

        search(main, "Nothing Like This");
        // A search with no results shows a toast and leaves the previous 7 results in place.
        assertEquals("No results returned", ShadowToast.getTextOfLatestToast());
        assertEquals(7, results.getAdapter().getCount());

        main.findViewById(R.id.imgBackSearch).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.layoutSearch).getVisibility());
        assertTrue(store.listSearch.isEmpty());
    }

    @Test
    public void searchRefusesEmptyTextAndOffline() {
        MainActivityDownload main = startApp();
        // Empty text is refused with its own toast; once the active network is cleared, a
        // non-empty search gets the offline toast.
        search(main, "");
        assertEquals("Enter text search", ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(main, "Blue");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void genreListsItsChartAndAPullLoadsTheNextPage() {
        MainActivityDownload main = startApp();
        GridView genres = (GridView) main.findViewById(R.id.grvGenres);
        openGenre(main, 19); // Pop
        ListView songs = (ListView) main.findViewById(R.id.lvSongGenres);
        // The first chart page brings 20 songs; a pull appends the next page's 3, giving 23 with
        // Light Fire 23 last.
        assertEquals(20, songs.getAdapter().getCount());
        assertEquals("Blue Night 1", rowText(songs, 0, R.id.txtItemNameSong));
        // Charts give likes as likes_count.
        assertEquals("103", rowText(songs, 0, R.id.txtItemCountFavoriteSong));

        pull(main.findViewById(R.id.prfSongGenres));
        assertEquals(23, songs.getAdapter().getCount());
        assertEquals("Light Fire 23", rowText(songs, 22, R.id.txtItemNameSong));
        // Leaving the screen and coming back keeps the songs once each.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
        // Pausing and resuming must not add the chart again on top of what is shown, so the count
        // stays 23.
        assertEquals(23, songs.getAdapter().getCount());

        main.onBackPressed();
        assertEquals(View.VISIBLE, genres.getVisibility());
        assertEquals(View.GONE, songs.getVisibility());
    }

    @Test
    public void favouritesAndPlaylistsShowFetchedWebSongs() {
        saveWebFavouritesAndPlaylist();
        MainActivityDownload main = startApp();
        ListView favourites = (ListView) main.findViewById(R.id.lvFavorite);
        View web = row(favourites, 0);
        assertEquals("Blue Train", text(web, R.id.txtItemNameSong));
        assertEquals("Marco V", text(web, R.id.txtItemInfoSong));
        assertEquals("Zebra Crossing", rowText(favourites, 1, R.id.txtItemNameSong));

        assertReusedRowKeepsItsLocalSong(favourites);
        // Two quick removals: the first one's fetch lands after the second emptied the list.
        View second = row(favourites, 1);
        View first = row(favourites, 0);
        // Both row views are taken before any click, then row 1 is removed first and row 0 second.
        second.findViewById(R.id.imgIconFavorite).performClick();
        first.findViewById(R.id.imgIconFavorite).performClick();
        idle();
        assertTrue(store.listSongFavorite.isEmpty());

        showPage(main, 3);
        ListView playlists = (ListView) main.findViewById(R.id.grvPlaylist);
        row(playlists, 0).findViewById(R.id.layoutItemPlaylist).performClick();
        idle();
        ListView songs = (ListView) main.findViewById(R.id.lvSongPlaylist);
        View song = row(songs, 0);
        assertEquals("Blue Moon Rising", text(song, R.id.txtItemNameSong));
        assertEquals("Ana Lee", text(song, R.id.txtItemInfoSong));
        assertReusedRowKeepsItsLocalSong(songs);
        // Row 0's menu is opened first but chosen last, so the web song's delete runs after the
        // local one has gone.
        PopupMenu deleteWeb = openMenu(row(songs, 0));
        choose(openMenu(row(songs, 1)), R.id.menuDelete);
        choose(deleteWeb, R.id.menuDelete);
        idle();
        assertTrue(store.listSongPlaylistCurren.isEmpty());
    }

    /** Row 0 holds a web song and row 1 Zebra Crossing: a row reused for row 1 before row 0's fetch landed. */
    private static void assertReusedRowKeepsItsLocalSong(ListView list) {
        // A fresh view for row 0 starts loading its web song; reusing that view for row 1 before
        // idling means the earlier result lands on a view that now shows Zebra Crossing.
        View reused = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, reused, list);
        idle();
        assertEquals("Zebra Crossing", text(reused, R.id.txtItemNameSong));
    }

    @Test
    public void downloadWritesTheStreamUnderExternalStorageOnly() {
        store.nameDownload = "Blue Night";
        // nameDownload names the file: the whole stream must land in external storage as Blue
        // Night.mp3, 44 + 120000 × 8 = 960044 bytes long.
        new DownloadFileFromURL(store).execute(ConstantsDownload.uriDownload("1001"));
        File root = Environment.getExternalStorageDirectory();
        assertEquals(44 + 120000 * 8, new File(root, "Blue Night.mp3").length());

        // A name that climbs out with ../ must not create outside.mp3 in the parent of the
        // external storage directory.
        store.nameDownload = "../outside";
        new DownloadFileFromURL(store).execute(ConstantsDownload.uriDownload("1001"));
        assertFalse(new File(root.getParentFile(), "outside.mp3").exists());
    }
}
