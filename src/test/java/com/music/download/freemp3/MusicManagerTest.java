/*
 * Checks how MusicManagerDownload moves through a three-song local queue that is rebuilt before
 * each test. It covers next and pre under each repeat mode, a fixed shuffle order, release of the
 * previous player, and seeking in seconds. steps sets the repeat mode and the start index, then
 * records the index after each of three moves in one direction.
 */
package com.music.download.freemp3;

import android.media.MediaPlayer;

import com.music.download.freemp3.manager.MusicManagerDownload;
import com.music.download.freemp3.modul.SongDownload;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The play order rules that the service rests on. */
public class MusicManagerTest extends AppTestBase {
    private MusicManagerDownload manager;

    @Before
    public void setUpQueue() {
        ArrayList<SongDownload> songs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Device-style songs with likes and plays of -1; their ids 0 to 2 match their queue
            // indexes.
            songs.add(new SongDownload(i, 180000, -1, -1, "S" + i, "", "/sdcard/Music/" + i + ".mp3", "A"));
        }
        manager = new MusicManagerDownload(store);
        manager.setArrPathMusic(songs);
    }

    private int[] steps(int rep, int start, boolean forward) {
        manager.setRep(rep);
        manager.setIndexSong(start);
        int[] indexes = new int[3];
        for (int i = 0; i < 3; i++) {
            if (forward) {
                manager.next();
            } else {
                manager.pre();
            }
            indexes[i] = manager.getIndexSong();
        }
        return indexes;
    }

    @Test
    public void nextAndPreviousFollowTheRepeatMode() {
        // Rep 0 stops at the ends: from 1, next stays on 2 and pre stays on 0. Rep 1 wraps, going
        // 1, 2, 0, 1 forward and 1, 0, 2, 1 back. Rep 2 keeps replaying the current song.
        assertEquals("[2, 2, 2]", Arrays.toString(steps(0, 1, true)));
        assertEquals("[0, 0, 0]", Arrays.toString(steps(0, 1, false)));
        assertEquals("[2, 0, 1]", Arrays.toString(steps(1, 1, true)));
        assertEquals("[0, 2, 1]", Arrays.toString(steps(1, 1, false)));
        assertEquals("[1, 1, 1]", Arrays.toString(steps(2, 1, true)));
        assertEquals("[1, 1, 1]", Arrays.toString(steps(2, 1, false)));
    }

    @Test
    public void nextFollowsTheShuffledOrder() {
        // Replacing the shuffle order with 2, 0, 1 fixes what next returns under rep 1, so the
        // sequence can be checked exactly.
        manager.getListIndex().clear();
        manager.getListIndex().addAll(Arrays.asList(2, 0, 1));
        manager.setRep(1);
        manager.setIndexSong(0);
        manager.next();
        assertEquals(0, manager.getIndexSong());
        manager.next();
        assertEquals(1, manager.getIndexSong());
        // The end of the order wraps to its start.
        manager.next();
        assertEquals(2, manager.getIndexSong());
    }

    @Test
    public void theNextSongReleasesThePlayerBeforeIt() {
        manager.setIndexSong(0);
        manager.loadMedia();
        // The player is read from the private field mMediaPlayer by reflection.
        MediaPlayer first = ReflectionHelpers.getField(manager, "mMediaPlayer");
        manager.next();
        // END is the state a released MediaPlayer reaches, so next must release the old player
        // before moving on.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void positionsAreWholeSeconds() {
        manager.setIndexSong(0);
        manager.loadMedia();
        manager.startMedia();
        // setCurrent takes seconds, so 65 becomes a seek to 65000 ms and getCurrent gives back 65;
        // the idle lets the shadow player finish the seek.
        manager.setCurrent(65);
        idle();
        assertEquals(65000, ReflectionHelpers.<MediaPlayer>getField(manager, "mMediaPlayer").getCurrentPosition());
        assertEquals(65, manager.getCurrent());
    }
}
