/*
 * Runs music playback as a started (not bound) service, driven by intents from the app and from
 * its own notification buttons. Each command changes the shared application object (current index,
 * play flag, repeat and shuffle flags), calls the music manager, redraws the notification and
 * broadcasts "action_send_message" so screens can update. A start intent with "key_start_service"
 * must arrive first: it loads the playlist and builds the notification that every later command
 * redraws. A handler loop broadcasts the playback position every second until the service closes
 * or is destroyed.
 */
package com.music.download.freemp3.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.music.download.freemp3.PlayActivityDownload;
import com.music.download.freemp3.R;
import com.music.download.freemp3.StoreDownload;
import com.music.download.freemp3.manager.MusicManagerDownload;

import java.util.Collections;

public class MusicServiceDownload extends Service {

    private MusicManagerDownload musicManager;
    private StoreDownload store;
    private int pos;
    private RemoteViews notification;
    private RemoteViews notificationBig;
    private Notification status;
    private SimpleTarget<Bitmap> coverTarget;

    private Handler handler;

    // Sends the current playback position once per second
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(true, false, "");
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Binding is refused, so clients control playback only through startService intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The application object holds the state shared with activities, so this service and the
        // screens see the same index and flags.
        store = (StoreDownload) getApplicationContext();

        handler = new Handler();
        handler.post(runnable);

        musicManager = new MusicManagerDownload(this) {

            // When a track ends, the index the manager now holds is copied to the shared state so
            // the screens and the notification show the same song.
            @Override
            public void onCompletion(MediaPlayer mp) {
                super.onCompletion(mp);

                store.pos = musicManager.getIndexSong();

                sendBroadcast(false, false, "key_next_service");
                play(false);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Full start: copies the playlist, index, web flag and repeat mode into the manager
            // before loading, because loadMedia uses them.
            if (intent.getBooleanExtra("key_start_service", false)) {

                pos = store.pos;

                musicManager.setArrPathMusic(store.listSongPlay);
                musicManager.setIndexSong(pos);
                musicManager.setSongWeb(store.isSongWeb);
                musicManager.setRep(store.rep);
                musicManager.loadMedia();
                musicManager.startMedia();
                musicManager.resetListIndex();

                // Shuffling the index list means next and pre walk it in random order; unshuffled
                // it is reset to plain order.
                if (store.random) {
                    Collections.shuffle(musicManager.getListIndex());
                } else {
                    musicManager.resetListIndex();
                }
                // play(false) writes into the RemoteViews that initNotification creates, so the
                // notification must be built first.
                initNotification();
                play(false);
                sendBroadcast(false, false, "");
            } else {

                // Toggle from the app: pausing also calls stop(), which drops the foreground
                // notification once the manager reports it is not playing.
                if (intent.getBooleanExtra("key_play_service", false)) {
                    if (!store.isPlay) {
                        store.isPlay = true;
                        musicManager.startMedia();
                        play(true);
                    } else {
                        store.isPlay = false;
                        musicManager.pauseMedia();
                        stop();
                    }
                    sendBroadcast(false, true, "");
                }

                if (intent.getBooleanExtra("key_next_service", false)) {
                    musicManager.next();
                    store.pos = musicManager.getIndexSong();
                    play(false);
                    sendBroadcast(false, false, "key_next_service");
                }

                if (intent.getBooleanExtra("key_pre_service", false)) {
                    musicManager.pre();
                    store.pos = musicManager.getIndexSong();
                    play(false);
                    sendBroadcast(false, false, "key_pre_service");
                }

                // -1 is the "no seek" default, so any other value, even 0, moves playback to that
                // position.
                if (intent.getIntExtra("key_progess", -1) != -1) {
                    musicManager.setCurrent(intent.getIntExtra("key_progess", 0));
                }

                if (intent.getBooleanExtra("key_rep", false)) {
                    musicManager.setRep(store.rep);
                }

                if (intent.getBooleanExtra("key_random", false)) {
                    if (store.random) {
                        Collections.shuffle(musicManager.getListIndex());
                    } else {
                        musicManager.resetListIndex();
                    }
                }
            }

            // Notification buttons send intents that carry only an action, so the extras above all
            // read false and only this branch acts.
            if (intent.getAction() != null) {


                // Unlike the in-app toggle, pausing here keeps the foreground notification, so its
                // button can resume playback.
                if (intent.getAction().equals("key_notification_play")) {
                    if (!store.isPlay) {
                        store.isPlay = true;
                        musicManager.startMedia();
                    } else {
                        store.isPlay = false;
                        musicManager.pauseMedia();
                    }
                    play(true);
                    sendBroadcast(false, true, "");
                } else if (intent.getAction().equals("key_notification_next")) {
                    musicManager.next();
                    store.pos = musicManager.getIndexSong();
                    play(false);
                    sendBroadcast(false, false, "key_next_service");
                } else if (intent.getAction().equals("key_notification_pre")) {
                    musicManager.pre();
                    store.pos = musicManager.getIndexSong();
                    play(false);
                    sendBroadcast(false, false, "key_pre_service");
                } else if (intent.getAction().equals("key_notification_close")) {
                    handler.removeCallbacks(runnable);
                    musicManager.stopMedia();
                    final Intent mIntentBroadcast = new Intent();
                    mIntentBroadcast.setAction("action_send_message");
                    mIntentBroadcast.putExtra("key_close", true);
                    sendBroadcast(mIntentBroadcast);
                    store.isPlay = false;

                    stop();
                    stopSelf();
                }
            }
        }
        // If the system kills the service, it is not restarted with a null intent; a new start
        // command is needed.
        return START_NOT_STICKY;
    }

    /**
     * The same KEY string goes under both "key_next_service" and "key_pre_service", so receivers
     * tell next from previous by its value; empty means neither. The position is added only for
     * seek-bar ticks.
     */
    private void sendBroadcast( boolean isSeekBar, boolean isPlay, String KEY ) {
        final Intent mIntentBroadcast = new Intent();
        mIntentBroadcast.setAction("action_send_message");
        mIntentBroadcast.putExtra("key_play_service", isPlay);
        mIntentBroadcast.putExtra("key_next_service", KEY);
        mIntentBroadcast.putExtra("key_pre_service", KEY);
        mIntentBroadcast.putExtra("KEY_CURRENT_SEEKBAR", isSeekBar);
        if (isSeekBar) {
            mIntentBroadcast.putExtra("key_current", musicManager.getCurrent());
        }
        sendBroadcast(mIntentBroadcast);
    }

    private void initNotification(){
        notification= new RemoteViews(getPackageName(), R.layout.notification_download);
        notificationBig= new RemoteViews(getPackageName(), R.layout.notification_big);

        Intent notificationIntent = new Intent(this, PlayActivityDownload.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent, so
        // tapping the notification reopens the player screen in a fresh task.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        Intent previousIntent = new Intent(this,MusicServiceDownload.class);
        previousIntent.setAction("key_notification_pre");
        // All four service PendingIntents use request code 0, but their actions differ, so the
        // system keeps them as separate intents.
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,previousIntent, 0);

        Intent playIntent = new Intent(this, MusicServiceDownload.class);
        playIntent.setAction("key_notification_play");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(this, MusicServiceDownload.class);
        nextIntent.setAction("key_notification_next");
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        Intent closeIntent = new Intent(this, MusicServiceDownload.class);
        closeIntent.setAction("key_notification_close");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);

        notification.setOnClickPendingIntent(R.id.imNoPlay, pplayIntent);
        notificationBig.setOnClickPendingIntent(R.id.imNoPlay, pplayIntent);

        notification.setOnClickPendingIntent(R.id.imNoNext, pnextIntent);
        notificationBig.setOnClickPendingIntent(R.id.imNoNext, pnextIntent);

        notification.setOnClickPendingIntent(R.id.imNoPre, ppreviousIntent);
        notificationBig.setOnClickPendingIntent(R.id.imNoPre, ppreviousIntent);

        notification.setOnClickPendingIntent(R.id.imNoClose, pcloseIntent);
        notificationBig.setOnClickPendingIntent(R.id.imNoClose, pcloseIntent);

        // Playback has just started when this runs, so the button starts as the pause icon.
        notification.setImageViewResource(R.id.imNoPlay, R.drawable.noti_ic_pause_song_play_download);
        notificationBig.setImageViewResource(R.id.imNoPlay,R.drawable.noti_ic_pause_song_play_download);

        status = new NotificationCompat.Builder(this).build();
        status.contentView = notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The expanded layout is attached only on API 16 and later, where bigContentView
            // exists.
            status.bigContentView = notificationBig;
        }
        status.flags = Notification.FLAG_ONGOING_EVENT;
        status.icon = R.drawable.icon124_download;
        status.contentIntent = pendingIntent;
        // Notification id 1234 is reused by every later startForeground call, so each call
        // replaces this notification.
        startForeground(1234, status);
    }

    /**
     * false redraws title, artist and cover for store.pos, which must be a valid index into
     * store.listSongPlay; true only swaps the play/pause icon to match store.isPlay.
     */
    private void play(boolean check){
        if(!check){

            notification.setTextViewText(R.id.tvNoTitle, store.listSongPlay.get(store.pos).getTitle());
            notificationBig.setTextViewText(R.id.tvNoTitle, store.listSongPlay.get(store.pos).getTitle());


            notification.setTextViewText(R.id.tvNoArtist, store.listSongPlay.get(store.pos).getUserName());
            notificationBig.setTextViewText(R.id.tvNoArtist, store.listSongPlay.get(store.pos).getUserName());

            // A cover still loading for an earlier song is cancelled, so it cannot replace this one.
            if(coverTarget!=null){
                Glide.clear(coverTarget);
            }
            if(store.listSongPlay.get(store.pos).getArtwork_url().equals("")){
                // No artwork: use the device wallpaper as the cover image
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                // The wallpaper drawable is cast to BitmapDrawable and scaled to 300x300 before it
                // is set on both layouts.
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                Bitmap bm = Bitmap.createScaledBitmap(((BitmapDrawable)wallpaperDrawable).getBitmap(),300,300,true);
                notification.setImageViewBitmap(R.id.imNoTitle,bm);
                notificationBig.setImageViewBitmap(R.id.imNoTitle,bm);
            }else{
                // Glide loads the image on its own schedule, so the notification posted at the end
                // of this method shows the old cover until onResourceReady runs.
                coverTarget = Glide.with(this).load(store.listSongPlay.get(store.pos).getArtwork_url()).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        notification.setImageViewBitmap(R.id.imNoTitle,resource);
                        notificationBig.setImageViewBitmap(R.id.imNoTitle,resource);
                        // The bitmap is set only after the notification has been posted, so it is
                        // posted again here for the new cover to show.
                        startForeground(1234, status);
                    }
                });
            }
        }else{
            if (store.isPlay){
                notification.setImageViewResource(R.id.imNoPlay, R.drawable.noti_ic_pause_song_play_download);
                notificationBig.setImageViewResource(R.id.imNoPlay,R.drawable.noti_ic_pause_song_play_download);
            }else{
                notification.setImageViewResource(R.id.imNoPlay, R.drawable.noti_ic_play_song_download);
                notificationBig.setImageViewResource(R.id.imNoPlay,R.drawable.noti_ic_play_song_download);
            }
        }
        // RemoteViews changes reach the status bar only when the notification is posted again, so
        // both branches end here.
        startForeground(1234, status);
    }

    private void stop(){
        if (!musicManager.isPlay()){
            // true also removes the notification, but only once the manager reports that it is not
            // playing.
            stopForeground(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }
}
