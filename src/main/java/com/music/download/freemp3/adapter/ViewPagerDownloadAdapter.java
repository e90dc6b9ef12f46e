/*
 * Keeps a ViewPager's pages as two parallel lists, fragments and titles, filled through addFragmet
 * before the pager reads them. Position n pairs the n-th fragment with the n-th title.
 */
package com.music.download.freemp3.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the main screen, in the order they are added.
 */
public class ViewPagerDownloadAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> listFragment = new ArrayList<>();
    private ArrayList<String> listTitle = new ArrayList<>();

    public ViewPagerDownloadAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds to both lists together so their indexes stay aligned; adding the same fragment twice
     * makes a second page.
     */
    public void addFragmet(Fragment fragment, String title) {
        listFragment.add(fragment);
        listTitle.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }
}
