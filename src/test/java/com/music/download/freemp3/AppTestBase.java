package com.music.download.freemp3;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.music.download.freemp3.modul.PlaylistDownload;
import com.music.download.freemp3.sqlDB.MusicDBMusicDB;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import stubs.EqualizerShadow;
import stubs.MusicLibraryProvider;
import stubs.SoundCloudStandIn;
import stubs.WallpaperShadow;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the device would: three songs in the music library (one without cover art, two
 * sharing an album whose cover is a real image file), a
 * wallpaper, registered media and the web API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WallpaperShadow.class, EqualizerShadow.class})
public abstract class AppTestBase {
    protected StoreDownload store;

    @BeforeClass
    public static void startApi() throws IOException {
        // Started once for the class, before any test's device setup.
        SoundCloudStandIn.start();
    }

    @Before
    public void setUpDevice() throws IOException {
        // Background work runs at once; its results still wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MusicLibraryProvider.class, MediaStore.AUTHORITY);
        // Every media source reports 180000 ms, as the songs below do, with no preparation delay,
        // so the paths need no real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The app's Application is a StoreDownload; the cast fails otherwise.
        store = (StoreDownload) RuntimeEnvironment.getApplication();
        Bitmap wallpaper = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        WallpaperManager.getInstance(store).setBitmap(wallpaper);
        // Relative to the directory the tests run in; the file must be there.
        String albumArt = new File("stubs/test/artwork.png").getAbsolutePath();
        // The lower-case titles check that the local list sorts regardless of case: Apple Tree,
        // morning Light, Zebra Crossing.
        addSong(11, "morning Light", "Ana Lee", 5, albumArt);
        addSong(12, "Zebra Crossing", "The Tides", 6, null);
        addSong(13, "Apple Tree", "Marco V", 5, albumArt);
    }

    protected void addSong(long id, String title, String artist, long albumId, String albumArt) {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media._ID, id);
        // IS_MUSIC 1 marks the row as music.
        song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        song.put(MediaStore.Audio.Media.TITLE, title);
        song.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + id + ".mp3");
        song.put(MediaStore.Audio.Media.ARTIST, artist);
        song.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        song.put(MediaStore.Audio.Media.DURATION, 180000);
        store.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        // A song without art gets no album row.
        if (albumArt != null) {
            ContentValues album = new ContentValues();
            album.put(MediaStore.Audio.Albums._ID, albumId);
            album.put(MediaStore.Audio.Albums.ALBUM_ART, albumArt);
            store.getContentResolver().insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, album);
        }
    }

    /** Starts the launcher screen and waits out its five seconds; returns the main screen. */
    protected MainActivityDownload startApp() {
        SplashScreenActivityDownload splash = Robolectric.buildActivity(SplashScreenActivityDownload.class).setup().get();
        // The screen it started is read from its intent, so the main screen gets the same extras.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivityDownload.class, next).setup().get();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Row position of a list, drawn by the list's own adapter, once its fetches have landed. */
    protected static View row(AbsListView list, int position) {
        // A fresh row, not attached to the list; idle lets the fetches it posts to the main looper
        // land.
        View row = list.getAdapter().getView(position, null, list);
        idle();
        return row;
    }

    protected MusicDBMusicDB db() {
        // Same name and version as the app's database, so tests seed and read the rows the app
        // uses.
        return new MusicDBMusicDB(store, "MusicDBMusicDB", null, 1);
    }

    /** Saved before the start: favourites Blue Train (web) and Zebra Crossing (local), and a playlist of Blue Moon Rising (web) and Zebra Crossing. */
    protected void saveWebFavouritesAndPlaylist() {
        // Saved before startApp, since the screens read them as they start.
        db().AddFavorite("1026_12");
        db().AddPlaylist(new PlaylistDownload(0, "Mix", 2, "1024_12"));
    }

    protected static void search(MainActivityDownload main, String words) {
        // The search layout is opened first so the text box and its button are in use.
        main.findViewById(R.id.layoutSearchMain).performClick();
        ((EditText) main.findViewById(R.id.txtTitleSearch)).setText(words);
        main.findViewById(R.id.imgGoSearch).performClick();
        idle();
    }

    protected static void openGenre(MainActivityDownload main, int position) {
        ((GridView) main.findViewById(R.id.grvGenres)).performItemClick(null, position, position);
        idle();
    }

    protected static void showPage(MainActivityDownload main, int page) {
        ((ViewPager) main.findViewById(R.id.viewPagerMain)).setCurrentItem(page);
        idle();
    }

    /** The user's pull down on a pull-to-refresh layout. */
    protected static void pull(View layout) {
        // A drag down at x 50 from y 10 to 200, far enough to start a refresh in these tests.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 50, move[1], 0));
        }
        idle();
    }

    /** Opens the song menu of a row. */
    protected static PopupMenu openMenu(View row) {
        row.findViewById(R.id.layoutItemMoreSong).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /** Picks an item of an open song menu, if it has it, without waiting for what it starts. */
    protected static void choose(PopupMenu menu, int itemId) {
        // An item the menu lacks is skipped, so a test can then check it is absent.
        if (menu.getMenu().findItem(itemId) != null) {
            // The listener is called directly, as a tap on the item would.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        }
    }

    /** Opens the song menu of a row and picks an item of it; returns the menu shown. */
    protected static Menu chooseFromMenu(View row, int itemId) {
        PopupMenu menu = openMenu(row);
        choose(menu, itemId);
        idle();
        return menu.getMenu();
    }

    protected static String text(View parent, int viewId) {
        return ((TextView) parent.findViewById(viewId)).getText().toString();
    }

    protected static String rowText(AbsListView list, int position, int viewId) {
        return text(row(list, position), viewId);
    }
}
