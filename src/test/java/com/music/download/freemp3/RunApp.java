package com.music.download.freemp3;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

/**
 * Starts the app from its launcher screen under Robolectric, with the device and web API
 * stand-ins of AppTestBase, and prints what the main screen shows. Run it with
 * mvn -q test -Dtest=RunApp (it is not part of the test suite).
 */
public class RunApp extends AppTestBase {

    @Test
    public void run() {
        MainActivityDownload main = startApp();
        System.out.println("Showing: " + main.getClass().getSimpleName());
        // The "(Genres)" label is fixed text and is only right while page 1 opens first.
        System.out.println("Selected page: " + ((ViewPager) main.findViewById(R.id.viewPagerMain)).getCurrentItem() + " (Genres)");
        GridView genres = (GridView) main.findViewById(R.id.grvGenres);
        StringBuilder names = new StringBuilder("Genres:");
        for (int i = 0; i < genres.getAdapter().getCount(); i++) {
            // A space goes before the first name and a comma before each later one.
            names.append(i == 0 ? " " : ", ").append(rowText(genres, i, R.id.txtItemTitleGenres));
        }
        System.out.println(names);
        ListView local = (ListView) main.findViewById(R.id.lvListLocal);
        System.out.println("Local songs:");
        for (int i = 0; i < local.getAdapter().getCount(); i++) {
            System.out.println("  " + rowText(local, i, R.id.txtItemNameSong) + " - " + rowText(local, i, R.id.txtItemInfoSong));
        }
    }
}
