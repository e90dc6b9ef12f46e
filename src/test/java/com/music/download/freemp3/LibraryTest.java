/*
 * Drives the app through its library screens to check favourites, playlists and the local list,
 * both as the user sees them and as the database stores them. Each test starts the app, acts
 * through song menus, dialogs and list rows, and then compares the adapters' contents with the
 * "_"-joined id strings read back from a new database helper. restart rebuilds the main screen
 * from the same intent, so a check shows that the lists came from stored data and not from the old
 * screen's state.
 */
package com.music.download.freemp3;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.music.download.freemp3.modul.PlaylistDownload;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends AppTestBase {

    /**
     * The old screen is not destroyed; the idle lets the new screen's loading finish before its
     * lists are read.
     */
    private MainActivityDownload restart(MainActivityDownload main) {
        MainActivityDownload again = Robolectric.buildActivity(MainActivityDownload.class, main.getIntent()).setup().get();
        idle();
        return again;
    }

    private static ListView list(MainActivityDownload main, int id) {
        return (ListView) main.findViewById(id);
    }

    /** Types a name into the open create-playlist dialog and presses OK. */
    private static void createPlaylist(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The OK button must be hidden before any name is typed.
        assertEquals(View.GONE, dialog.findViewById(R.id.txtOKDialogAddPlaylist).getVisibility());
        ((EditText) dialog.findViewById(R.id.txtEnterNameDialogAddPlaylist)).setText(name);
        // performClick calls the listener without checking visibility, so the test does not depend
        // on the button appearing.
        dialog.findViewById(R.id.txtOKDialogAddPlaylist).performClick();
        idle();
    }

    /** Taps the first playlist in the open add-to-playlist dialog. */
    private static void pickFirstPlaylist() {
        // Draws row 0 through the dialog list's own adapter and clicks its tap area. There is no
        // idle after the click, so callers either idle later or read the database directly.
        row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.grvDialogAddSongToPlaylist), 0)
                .findViewById(R.id.layoutItemAddToPlaylist).performClick();
    }

    private static void openPlaylist(ListView playlists, int position) {
        // The idle lets the playlist's songs load before they are read.
        row(playlists, position).findViewById(R.id.layoutItemPlaylist).performClick();
        idle();
    }

    @Test
    public void localPullShowsSongsAddedToTheDevice() {
        MainActivityDownload main = startApp();
        // Song 14 is added after the start, so only the pull can show it. Row 1 shows the list is
        // sorted by title ignoring case: Apple, banana, morning, Zebra. A case-sensitive sort
        // would put banana at row 2.
        addSong(14, "banana Split", "Lina Sol", 7, null);
        pull(main.findViewById(R.id.prfLocal));
        ListView local = list(main, R.id.lvListLocal);
        assertEquals(4, local.getAdapter().getCount());
        assertEquals("banana Split", rowText(local, 1, R.id.txtItemNameSong));
    }

    @Test
    public void songMenusAddFavouritesThatTheFavoritesPageKeepsAndRemoves() {
        MainActivityDownload main = startApp();
        chooseFromMenu(row(list(main, R.id.lvListLocal), 0), R.id.menuAddFavorite); // Apple Tree, 13
        openGenre(main, 15); // Jazz & Blues
        chooseFromMenu(row(list(main, R.id.lvSongGenres), 0), R.id.menuAddFavorite); // Blue Train, 1026
        search(main, "Moonlight");
        chooseFromMenu(row(list(main, R.id.lvSearch), 0), R.id.menuAddFavorite); // Moonlight Drive, 1025
        // Each add appends its id after a "_", so the stored order is the order of adding.
        assertEquals("13_1026_1025", db().getFavorite());
        // A favourite's menu no longer offers it.
        assertNull(chooseFromMenu(row(list(main, R.id.lvSearch), 0), R.id.menuAddPlaylist).findItem(R.id.menuAddFavorite));

        // After the restart, the favourites page shows rows in stored order: 13, then 1026, then
        // 1025.
        main = restart(main);
        ListView favourites = list(main, R.id.lvFavorite);
        assertEquals(3, favourites.getAdapter().getCount());
        assertEquals("Apple Tree", rowText(favourites, 0, R.id.txtItemNameSong));
        assertEquals("Moonlight Drive", rowText(favourites, 2, R.id.txtItemNameSong));
        // Removing 1026 from the middle leaves "13_1025"; the idle lets the list redraw so its
        // count drops to 2.
        row(favourites, 1).findViewById(R.id.imgIconFavorite).performClick();
        idle();
        assertEquals("13_1025", db().getFavorite());
        assertEquals(2, list(main, R.id.lvFavorite).getAdapter().getCount());
        // There is no idle before these checks, so the test expects a removal to write to the
        // database at once.
        row(list(main, R.id.lvFavorite), 1).findViewById(R.id.imgIconFavorite).performClick();
        assertEquals("13", db().getFavorite());
        row(list(main, R.id.lvFavorite), 0).findViewById(R.id.imgIconFavorite).performClick();
        // Removing the last id leaves an empty string, not null.
        assertEquals("", db().getFavorite());
        assertEquals(0, list(main, R.id.lvFavorite).getAdapter().getCount());

        // With no active network, the test expects the pull on favourites to show the no-internet
        // notice.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull(main.findViewById(R.id.prfFavorite));
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtInternetFavorite).getVisibility());
    }

    @Test
    public void playlistsAreCreatedFilledOpenedAndDeleted() {
        MainActivityDownload main = startApp();
        // From a song menu with no playlist yet: the empty notice, then create one there.
        chooseFromMenu(row(list(main, R.id.lvListLocal), 2), R.id.menuAddPlaylist); // Zebra Crossing, 12
        // With no playlist yet, the pick dialog shows its empty notice, and clicking that area
        // opens the create dialog.
        Dialog pick = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, pick.findViewById(R.id.layoutEmptyDialogAddSongToPlaylist).getVisibility());
        pick.findViewById(R.id.layoutDialogAddSongToPlaylist).performClick();
        createPlaylist("Road");
        // The test expects creating a playlist from inside the pick dialog to leave a dialog
        // listing the new name at row 0.
        pick = ShadowDialog.getLatestDialog();
        assertEquals("Road", rowText((ListView) pick.findViewById(R.id.grvDialogAddSongToPlaylist), 0, R.id.txtItemNameAddToPlaylist));
        pickFirstPlaylist();
        // The same song again is not added twice; a web song from the genres is.
        chooseFromMenu(row(list(main, R.id.lvListLocal), 2), R.id.menuAddPlaylist);
        // Picking Road again for id 12 must not add a second 12.
        pickFirstPlaylist();
        openGenre(main, 23); // Rock
        chooseFromMenu(row(list(main, R.id.lvSongGenres), 0), R.id.menuAddPlaylist); // Blue Moon Rising, 1024
        pickFirstPlaylist();
        // Road holds local id 12, then web id 1024, in the order they were added.
        assertEquals("12_1024", db().getAllPlaylist().get(0).getIdSong());

        // The Playlists page: + makes a second one, a taken name is refused.
        main = restart(main);
        // Page index 3 of the pager holds the playlists.
        showPage(main, 3);
        main.findViewById(R.id.btnAddPlaylist).performClick();
        createPlaylist("Empty");
        main.findViewById(R.id.btnAddPlaylist).performClick();
        // A second "Road" is refused with a toast and gets no row, so the count stays 2.
        createPlaylist("Road");
        assertEquals("The name playlist already exist", ShadowToast.getTextOfLatestToast());
        ListView playlists = list(main, R.id.grvPlaylist);
        assertEquals(2, playlists.getAdapter().getCount());
        // Rows keep the order of creation: Road, with two songs, then Empty.
        assertEquals("2 songs", rowText(playlists, 0, R.id.txtItemInfoPlaylist));
        assertEquals("0 songs", rowText(playlists, 1, R.id.txtItemInfoPlaylist));

        // Open Road: its local and web songs; then Empty lists none of them.
        openPlaylist(playlists, 0);
        ListView songs = list(main, R.id.lvSongPlaylist);
        assertEquals("Zebra Crossing", rowText(songs, 0, R.id.txtItemNameSong));
        assertEquals("Blue Moon Rising", rowText(songs, 1, R.id.txtItemNameSong));
        // The songs variable is reused for Empty, so the test expects the same list view to be
        // refilled.
        main.onBackPressed();
        openPlaylist(playlists, 1);
        assertEquals(0, songs.getAdapter().getCount());
        main.onBackPressed();

        // In Road, add one song to favourites, then delete both.
        openPlaylist(playlists, 0);
        // Favouriting from inside a playlist writes to the same favourites store, which was still
        // empty in this test.
        chooseFromMenu(row(songs, 1), R.id.menuAddFavorite);
        assertEquals("1024", db().getFavorite());
        // Deleting row 0 (id 12) rewrites both idSong and countSong, giving "1024" with count 1;
        // deleting the last song then leaves count 0.
        chooseFromMenu(row(songs, 0), R.id.menuDelete);
        assertEquals(1, songs.getAdapter().getCount());
        assertEquals("1024", db().getAllPlaylist().get(0).getIdSong());
        assertEquals(1, db().getAllPlaylist().get(0).getCountSong());
        chooseFromMenu(row(songs, 0), R.id.menuDelete);
        assertEquals(0, songs.getAdapter().getCount());
        assertEquals(0, db().getAllPlaylist().get(0).getCountSong());

        // Back to the list, delete Empty; kept after a restart.
        main.onBackPressed();
        // Back from a playlist's songs shows the playlist list again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutPlaylist).getVisibility());
        // Deletes row 1, Empty; the restart below shows the deletion was stored and leaves Road
        // with 0 songs.
        row(list(main, R.id.grvPlaylist), 1).findViewById(R.id.imgItemDeletePlaylist).performClick();
        main = restart(main);
        showPage(main, 3);
        assertEquals(1, list(main, R.id.grvPlaylist).getAdapter().getCount());
        assertEquals("0 songs", rowText(list(main, R.id.grvPlaylist), 0, R.id.txtItemInfoPlaylist));
    }

    @Test
    public void songIdsInsideLongerIdsAreAddedAndRemovedAsThemselves() {
        // Ids 10240 and 10250 start with 1024 and 1025, so the test checks that ids are compared
        // whole and not as text inside the "_" string.
        addSong(10240, "Rising Live", "Ana Lee", 7, null);
        addSong(10250, "Drive Live", "The Tides", 7, null);
        db().AddPlaylist(new PlaylistDownload(0, "Live", 2, "10240_10250"));
        // Besides 11 and 12, favourites hold 1011 and 10240, which contain "11" and "1024" as
        // text.
        db().AddFavorite("1011_12_11_10240");
        MainActivityDownload main = startApp();
        openGenre(main, 23); // Rock: Blue Moon Rising, 1024
        // 1024 is not a favourite even though 10240 is, so the menu still offers Add favourite.
        assertNotNull(chooseFromMenu(row(list(main, R.id.lvSongGenres), 0), R.id.menuAddPlaylist).findItem(R.id.menuAddFavorite));
        pickFirstPlaylist();
        search(main, "Moonlight"); // Moonlight Drive, 1025
        chooseFromMenu(row(list(main, R.id.lvSearch), 0), R.id.menuAddPlaylist);
        pickFirstPlaylist();
        // 1024 and 1025 are appended even though the stored string already contains them as text.
        assertEquals("10240_10250_1024_1025", db().getAllPlaylist().get(0).getIdSong());

        row(list(main, R.id.lvFavorite), 2).findViewById(R.id.imgIconFavorite).performClick(); // morning Light, 11
        // 1011 survives, so only the exact id 11 was removed.
        assertEquals("1011_12_10240", db().getFavorite());
        // Closes the search view opened above before moving to the playlists page.
        main.findViewById(R.id.imgBackSearch).performClick();
        showPage(main, 3);
        openPlaylist(list(main, R.id.grvPlaylist), 0);
        chooseFromMenu(row(list(main, R.id.lvSongPlaylist), 3), R.id.menuDelete); // Moonlight Drive
        // Only the last id, 1025, is removed, and 10250 is kept.
        assertEquals("10240_10250_1024", db().getAllPlaylist().get(0).getIdSong());
    }

    @Test
    public void aDeviceWithoutMusicStillListsWebFavourites() {
        // Empties the device library, so the local list is empty while the web favourite 1027 is
        // still fetched and shown.
        store.getContentResolver().delete(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        db().AddFavorite("1027");
        MainActivityDownload main = startApp();
        assertEquals(0, list(main, R.id.lvListLocal).getAdapter().getCount());
        assertEquals("Take Five Blue", rowText(list(main, R.id.lvFavorite), 0, R.id.txtItemNameSong));
    }
}
