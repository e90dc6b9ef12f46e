/*
 * Receives broadcasts without acting on them; onReceive leaves the context and intent unused.
 */
package com.music.download.freemp3.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastDownload extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }


}
