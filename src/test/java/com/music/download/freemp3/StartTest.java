/*
 * Checks the app's first screens under Robolectric. Launch lands on the main screen's genre page,
 * with 30 genres and the local songs in name order, and a tap on the tab strip moves the pager.
 * The splash screen's policy text starts a view intent. The equalizer screen builds a label and a
 * seek bar for each band, and the bars set the band levels.
 */
package com.music.download.freemp3;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.media.audiofx.Equalizer;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensMainScreenWithGenresAndSortedLocalSongs() {
        MainActivityDownload main = startApp();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPagerMain);
        assertEquals(1, pager.getCurrentItem());
        GridView genres = (GridView) main.findViewById(R.id.grvGenres);
        assertEquals(30, genres.getAdapter().getCount());
        assertEquals("Alternative Rock", rowText(genres, 0, R.id.txtItemTitleGenres));
        assertEquals("World", rowText(genres, 29, R.id.txtItemTitleGenres));
        ListView local = (ListView) main.findViewById(R.id.lvListLocal);
        assertEquals(3, local.getAdapter().getCount());
        // The order ignores case: morning Light falls between Apple Tree and Zebra Crossing,
        // though plain char order would put lower-case m after Z.
        assertEquals("Apple Tree", rowText(local, 0, R.id.txtItemNameSong));
        assertEquals("morning Light", rowText(local, 1, R.id.txtItemNameSong));
        assertEquals("Zebra Crossing", rowText(local, 2, R.id.txtItemNameSong));
        ((ViewGroup) main.findViewById(R.id.ntsMain)).getChildAt(3).performClick();
        // The strip's child 3, its fourth tab, moves the pager to page 3.
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void policyTextOpensTheBrowser() {
        SplashScreenActivityDownload splash = Robolectric.buildActivity(SplashScreenActivityDownload.class).setup().get();
        splash.findViewById(R.id.txtPolicy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsIconOpensEqualizerWhoseBarsSetBandLevels() {
        MainActivityDownload main = startApp();
        main.findViewById(R.id.imgSettingMain).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EQ_ControllerDownload.class.getName(), intent.getComponent().getClassName());
        EQ_ControllerDownload eq = Robolectric.buildActivity(EQ_ControllerDownload.class, intent).setup().get();
        Equalizer equalizer = ReflectionHelpers.getField(eq, "equalizer");
        LinearLayout bands = (LinearLayout) eq.findViewById(R.id.layoutBandsEq);
        assertTrue(equalizer.getNumberOfBands() > 0);
        // Each band adds a label and then a seek bar, so children come in pairs: child 0 is band
        // 0's 60 Hz label and child 1 is its bar.
        assertEquals(2 * equalizer.getNumberOfBands(), bands.getChildCount());
        assertEquals("60 Hz", ((TextView) bands.getChildAt(0)).getText().toString());
        SeekBar first = (SeekBar) bands.getChildAt(1);
        // setProgress from code does call onProgressChanged, so moving band 0's bar to its max
        // must set band 0 to the top of the level range.
        first.setProgress(first.getMax());
        assertEquals(equalizer.getBandLevelRange()[1], equalizer.getBandLevel((short) 0));
        eq.findViewById(R.id.imgBackEq).performClick();
        assertTrue(eq.isFinishing());
    }
}
