/*
 * Stateless static helpers: hiding the soft keyboard, checking for a connected network, reading
 * the status bar height, and splitting the "_"-joined id strings that the tests store for
 * favourites and playlists.
 */
package com.music.download.freemp3.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

/**
 * Small helpers shared by the screens.
 */
public class MethodUtils {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide against, so the call is skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; the tests set it to null to bring
        // up the no-internet notice.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name; an id of 0 means not found, so the height
        // falls back to 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Splits an "_"-joined id string, e.g. "12_34" gives [12, 34]; empty parts are skipped, so ""
     * gives an empty list.
     */
    public static ArrayList<String> split_String(String idSongs) {
        ArrayList<String> listId = new ArrayList<>();
        // String.split keeps leading and doubled empty parts, so "_12__34" gives "", "12", "",
        // "34", and the check below drops the empty ones. A null idSongs throws here.
        for (String id : idSongs.split("_")) {
            if (!id.equals("")) {
                listId.add(id);
            }
        }
        return listId;
    }
}
