/*
 * Plays songs through the app's real screens under Robolectric and checks each result twice: in
 * the shared fields on store (isPlay, listSongPlay, pos, rep) and in the MusicManagerDownload held
 * by the running service. Robolectric only records the services the app starts, so after every
 * action a test calls runService. It hands the queued start intents to one service instance and
 * idles the main looper. manager() goes through runService too, so reading the manager first
 * delivers pending commands. Seek-bar progress and the end of a song are reached by advancing the
 * main looper's clock rather than by waiting.
 */
package com.music.download.freemp3;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.music.download.freemp3.manager.MusicManagerDownload;
import com.music.download.freemp3.service.MusicServiceDownload;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackTest extends AppTestBase {
    /**
     * Null until the first queued intent arrives; from then on every intent goes to this one
     * controller, so commands act on the same service and its fields, as they would on a device.
     */
    private ServiceController<MusicServiceDownload> service;

    /** Hands each intent the app started for the service to one running service, as Android does. */
    private MusicServiceDownload runService() {
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop ends once the queue is
        // empty; with nothing queued the method just returns the service built earlier, which
        // therefore has to exist.
        while ((intent = shadowOf(store).getNextStartedService()) != null) {
            if (service == null) {
                // create() runs onCreate only for the first intent; later intents reuse the
                // service and only reach onStartCommand below.
                service = Robolectric.buildService(MusicServiceDownload.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
            // Idling runs what the command posted to the main thread, and any intent started
            // meanwhile is picked up by the next turn of the loop.
            idle();
        }
        return service.get();
    }

    private MusicManagerDownload manager() {
        // musicManager is private, so it is read by reflection; going through runService first
        // means the manager has seen every command queued so far.
        return ReflectionHelpers.getField(runService(), "musicManager");
    }

    private static void tap(View row) {
        // Clicks the row's layoutItemSong child, then idles so the work the click posts has run
        // before the caller checks anything.
        row.findViewById(R.id.layoutItemSong).performClick();
        idle();
    }

    private static int resource(ImageView image) {
        // Robolectric's drawable shadow keeps the resource id a drawable was created from, which
        // is how the tests tell the play icon from the pause icon.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * queue is the expected size of store.listSongPlay, which the calls below make the size of the
     * list the tapped song came from: 3 local songs, 20 genre songs, 2 favourites.
     */
    private void assertPlaying(MainActivityDownload main, String title, String artist, int queue) {
        runService();
        assertTrue(store.isPlay);
        assertTrue(manager().isPlay());
        assertEquals(queue, store.listSongPlay.size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutPlay).getVisibility());
        assertEquals(title, ((TextView) main.findViewById(R.id.txtTitleLayoutPlay)).getText().toString());
        assertEquals(artist, ((TextView) main.findViewById(R.id.txtArtistLayoutPlay)).getText().toString());
        assertEquals(R.drawable.ic_pause_layout_play_download, resource((ImageView) main.findViewById(R.id.imgPlayLayoutPlay)));
    }

    @Test
    public void tappingASongInAnyListPlaysThatList() {
        saveWebFavouritesAndPlaylist();
        MainActivityDownload main = startApp();
        // Row 2 of the case-insensitively sorted local list is Zebra Crossing, and the queue
        // becomes all 3 local songs.
        tap(row((ListView) main.findViewById(R.id.lvListLocal), 2));
        assertPlaying(main, "Zebra Crossing", "The Tides", 3);
        // A song without artwork shows the device's wallpaper.
        ImageView cover = (ImageView) main.findViewById(R.id.imgLayoutPlay);
        assertEquals(Color.BLUE, ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0));

        // Genre 19's first chart page holds 20 songs; row 1 is the second of them.
        openGenre(main, 19);
        tap(row((ListView) main.findViewById(R.id.lvSongGenres), 1));
        assertPlaying(main, "Moon Heart 2", "The Tides", 20);

        tap(row((ListView) main.findViewById(R.id.lvFavorite), 0));
        assertPlaying(main, "Blue Train", "Marco V", 2);

        showPage(main, 3);
        // Page 3 shows the playlists; clicking the first one's layoutItemPlaylist opens its 2
        // songs in lvSongPlaylist.
        row((ListView) main.findViewById(R.id.grvPlaylist), 0).findViewById(R.id.layoutItemPlaylist).performClick();
        idle();
        tap(row((ListView) main.findViewById(R.id.lvSongPlaylist), 0));
        assertPlaying(main, "Blue Moon Rising", "Ana Lee", 2);

        search(main, "Moonlight");
        tap(row((ListView) main.findViewById(R.id.lvSearch), 0));
        assertPlaying(main, "Moonlight Drive", "The Tides", 1);
    }

    @Test
    public void miniPlayerPausesStepsAndOpensTheFullPlayer() {
        MainActivityDownload main = startApp();
        tap(row((ListView) main.findViewById(R.id.lvListLocal), 0));
        runService();
        // The mini player's play button toggles: the first click pauses and shows the play icon,
        // the second resumes.
        main.findViewById(R.id.imgPlayLayoutPlay).performClick();
        runService();
        assertFalse(store.isPlay);
        assertFalse(manager().isPlay());
        assertEquals(R.drawable.ic_play_layout_play_download, resource((ImageView) main.findViewById(R.id.imgPlayLayoutPlay)));
        main.findViewById(R.id.imgPlayLayoutPlay).performClick();
        runService();
        assertTrue(manager().isPlay());

        // Next from Apple Tree goes to morning Light; previous then returns to Apple Tree.
        main.findViewById(R.id.imgNextLayoutPlay).performClick();
        runService();
        assertEquals("morning Light", ((TextView) main.findViewById(R.id.txtTitleLayoutPlay)).getText().toString());
        main.findViewById(R.id.imgPreLayoutPlay).performClick();
        runService();
        assertEquals("Apple Tree", ((TextView) main.findViewById(R.id.txtTitleLayoutPlay)).getText().toString());

        main.findViewById(R.id.layoutPlay).performClick();
        // getNextStartedActivity only records the intent, so the full player is not actually
        // opened here.
        assertEquals(PlayActivityDownload.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullPlayerControlsThePlaybackAndFollowsIt() {
        MainActivityDownload main = startApp();
        tap(row((ListView) main.findViewById(R.id.lvListLocal), 2)); // Zebra Crossing, no artwork
        runService();
        // setup() takes the activity through create and resume, so it reads the song that is
        // already playing.
        PlayActivityDownload play = Robolectric.buildActivity(PlayActivityDownload.class).setup().get();
        assertEquals("Zebra Crossing", ((TextView) play.findViewById(R.id.txtTitleSong)).getText().toString());
        assertEquals("The Tides", ((TextView) play.findViewById(R.id.txtArtistSong)).getText().toString());
        ImageView cover = (ImageView) play.findViewById(R.id.imgCoverSongPlay);
        assertEquals(Color.BLUE, ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0));
        assertNotNull(((ImageView) play.findViewById(R.id.imgBackGroundPlay)).getDrawable());
        assertEquals(View.VISIBLE, play.findViewById(R.id.imgPlayPlay).getVisibility());

        play.findViewById(R.id.imgPlayPlay).performClick();
        runService();
        assertFalse(manager().isPlay());
        // After a pause the player shows btnClickPlay; a click on it resumes playback and restores
        // the pause icon.
        assertEquals(View.VISIBLE, play.findViewById(R.id.btnClickPlay).getVisibility());
        play.findViewById(R.id.btnClickPlay).performClick();
        runService();
        assertTrue(manager().isPlay());
        assertEquals(R.drawable.ic_pause_download, resource((ImageView) play.findViewById(R.id.imgPlayPlay)));

        // Next from the last of the 3 local songs wraps to the first, Apple Tree; previous comes
        // back to Zebra Crossing.
        play.findViewById(R.id.imgNextPlay).performClick();
        runService();
        assertEquals("Apple Tree", ((TextView) play.findViewById(R.id.txtTitleSong)).getText().toString());
        play.findViewById(R.id.imgPreviousPlay).performClick();
        runService();
        assertEquals("Zebra Crossing", ((TextView) play.findViewById(R.id.txtTitleSong)).getText().toString());

        ImageView repeat = (ImageView) play.findViewById(R.id.imgRepeatPlay);
        // Each click changes the manager's private rep field and the icon together: first to 2
        // with the repeat-once icon, then to 1 with the repeat icon.
        repeat.performClick();
        runService();
        assertEquals(R.drawable.ico_repeat_once_download, resource(repeat));
        assertEquals(2, (int) ReflectionHelpers.getField(manager(), "rep"));
        repeat.performClick();
        runService();
        assertEquals(R.drawable.ico_repeat_download, resource(repeat));
        assertEquals(1, (int) ReflectionHelpers.getField(manager(), "rep"));

        ImageView shuffle = (ImageView) play.findViewById(R.id.imgShufflePlay);
        // random is cleared first so that the first click turns shuffle on, shown by the white
        // tint, and the second turns it off, leaving the index list in plain order 0, 1, 2.
        store.random = false;
        shuffle.performClick();
        runService();
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), shuffle.getColorFilter());
        shuffle.performClick();
        runService();
        assertEquals(java.util.Arrays.asList(0, 1, 2), manager().getListIndex());

        SeekBar seekBar = (SeekBar) play.findViewById(R.id.seekBarPlay);
        // setProgress from code never calls onStopTrackingTouch, so the listener is taken from
        // SeekBar's private mOnSeekBarChangeListener field and called as if a drag had ended at
        // 40.
        seekBar.setProgress(40);
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(seekBar, "mOnSeekBarChangeListener").onStopTrackingTouch(seekBar);
        runService();
        assertEquals(40, manager().getCurrent());
        // Three seconds of looper time let the player's periodic updates move the bar from 40 to
        // at least 42.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(seekBar.getProgress() >= 42);
        assertEquals(180, seekBar.getMax());
        // The label is mm:ss of the bar's progress in seconds: at 43 it reads 00:43, a form that
        // holds only while progress stays between 10 and 59.
        assertEquals("00:" + seekBar.getProgress(), ((TextView) play.findViewById(R.id.timePlay)).getText().toString());

        play.findViewById(R.id.imgListPlay).performClick();
        assertEquals(ListPlayActivityDownload.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        play.findViewById(R.id.imgBackPlay).performClick();
        assertTrue(play.isFinishing());
    }

    /** Waits for an image of the given type that Glide loads, each view by its own request. */
    private static Drawable loaded(ImageView image, Class<? extends Drawable> type) throws InterruptedException {
        // Glide delivers its results through the main looper, so each of up to 100 turns sleeps 50
        // ms and then idles; after about 5 s the current drawable is returned whatever its type,
        // and the caller's assertion fails instead.
        for (int i = 0; i < 100 && !type.isInstance(image.getDrawable()); i++) {
            Thread.sleep(50);
            idle();
        }
        return image.getDrawable();
    }

    /** The full player's artwork, orange with a dark middle: blurred, its corner is no longer pure orange. */
    private static void assertArtworkShows(PlayActivityDownload play) throws InterruptedException {
        // The background must be a bitmap whose corner the blur has blended, so it is no longer
        // 0xFFFF8F00, yet it is still more red than blue.
        int corner = ((BitmapDrawable) loaded((ImageView) play.findViewById(R.id.imgBackGroundPlay), BitmapDrawable.class)).getBitmap().getPixel(0, 0);
        assertTrue(corner != 0xFFFF8F00 && Color.red(corner) > Color.blue(corner));
        assertNotNull(loaded((ImageView) play.findViewById(R.id.imgCoverSongPlay), Drawable.class));
    }

    @Test
    public void songArtworkIsTheCoverAndTheBlurredBackground() throws InterruptedException {
        MainActivityDownload main = startApp();
        tap(row((ListView) main.findViewById(R.id.lvListLocal), 0)); // Apple Tree, its album's cover file
        runService();
        assertArtworkShows(Robolectric.buildActivity(PlayActivityDownload.class).setup().get());

        openGenre(main, 19);
        tap(row((ListView) main.findViewById(R.id.lvSongGenres), 1)); // Moon Heart 2, with artwork
        runService();
        assertArtworkShows(Robolectric.buildActivity(PlayActivityDownload.class).setup().get());
    }

    @Test
    public void queueScreenMarksTheSongAndJumps() {
        MainActivityDownload main = startApp();
        // morning Light is the second of 3 local songs, so the queue screen shows the 1-based
        // position 2/3.
        tap(row((ListView) main.findViewById(R.id.lvListLocal), 1));
        runService();
        ListPlayActivityDownload queue = Robolectric.buildActivity(ListPlayActivityDownload.class).setup().get();
        TextView count = (TextView) queue.findViewById(R.id.txtCountListPlay);
        assertEquals("2/3", count.getText().toString());
        ListView songs = (ListView) queue.findViewById(R.id.lvListPlay);
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) row(songs, 1).findViewById(R.id.imgIconPlay)).getColorFilter());
        // Tapping a queue row jumps to that song: the count reads 3/3 while the manager's
        // zero-based index is 2.
        tap(row(songs, 2));
        runService();
        assertEquals("3/3", count.getText().toString());
        assertEquals(2, manager().getIndexSong());
        // A step taken from the mini player on the main screen still updates the open queue
        // screen's count.
        main.findViewById(R.id.imgPreLayoutPlay).performClick();
        runService();
        assertEquals("2/3", count.getText().toString());
    }

    @Test
    public void serviceNotificationActsAndSongsFollowTheRepeatMode() {
        MainActivityDownload main = startApp();
        tap(row((ListView) main.findViewById(R.id.lvListLocal), 2));
        MusicServiceDownload running = runService();
        Notification notification = shadowOf(running).getLastForegroundNotification();
        // Applying the notification's RemoteViews gives ordinary views whose texts can be read and
        // whose buttons can be clicked.
        View view = notification.contentView.apply(store, new FrameLayout(store));
        assertEquals("Zebra Crossing", ((TextView) view.findViewById(R.id.tvNoTitle)).getText().toString());
        assertEquals("The Tides", ((TextView) view.findViewById(R.id.tvNoArtist)).getText().toString());

        // The last song ends: repeat-all wraps to the first; repeat-one plays it again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(181));
        // Zebra Crossing, at position 2, lasts 180 s, so 181 s of looper time runs it to its end.
        assertEquals(0, store.pos);
        assertTrue(manager().isPlay());
        view.findViewById(R.id.imNoNext).performClick();
        runService();
        assertEquals(1, store.pos);
        // rep is set on store directly, then a start intent with key_rep set to true asks the
        // service to act on it.
        store.rep = 2;
        running.startService(new Intent(running, MusicServiceDownload.class).putExtra("key_rep", true));
        runService();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(181));
        // With rep 2, the song at position 1 ends and starts again instead of moving on.
        assertEquals(1, store.pos);
        assertTrue(manager().isPlay());
        // The play button pauses; close then stops playback, finishes the main screen and has the
        // service stop itself.
        view.findViewById(R.id.imNoPlay).performClick();
        runService();
        assertFalse(manager().isPlay());
        view.findViewById(R.id.imNoClose).performClick();
        runService();
        assertFalse(store.isPlay);
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(running).isStoppedBySelf());
    }
}
