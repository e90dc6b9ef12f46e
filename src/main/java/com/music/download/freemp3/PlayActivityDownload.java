/*
 * Full-screen player for the current song in the shared queue: cover art, blurred background,
 * title, artist, seek bar, elapsed time, and play, skip, repeat and shuffle controls. Each control
 * becomes an intent to the music service carrying a key name as a true boolean extra, or the seek
 * position in seconds. Broadcasts on "action_send_message" come back through one receiver that
 * updates the play state, moves the seek bar and clock, or redraws the song layout. Position, play
 * flag, repeat mode and shuffle live in the application object and are read on each redraw;
 * onCreate finds the views before listeners, the receiver and the first redraw use them.
 */
package com.music.download.freemp3;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alnolin.timelyview.TimelyShortTimeView;
import com.music.download.freemp3.broadcast.MyBroadcastDownload;
import com.music.download.freemp3.service.MusicServiceDownload;
import com.music.download.freemp3.util.MethodUtils;
import com.music.download.freemp3.util.ProccessImage;
import com.truizlop.fabreveallayout.FABRevealLayout;

public class PlayActivityDownload extends AppCompatActivity {

    private StoreDownload store;
    private ImageView imgBackPlay;
    private ImageView imgListPlay;
    private ImageView imgCoverSongPlay;
    private ImageView imgPreviousPlay;
    private ImageView imgPlayPlay;
    private ImageView imgNextPlay;
    private ImageView imgRepeatPlay;
    private ImageView imgShufflePlay;
    private TextView txtTitleSong;
    private TextView txtArtistSong;
    private FloatingActionButton btnClickPlay;
    private FABRevealLayout fabPlay;
    private SeekBar seekBarPlay;
    /**
     * Song length in seconds, recomputed on each seek-bar broadcast.
     */
    private int timer;
    /**
     * Song length in seconds, set by setLayoutPlay.
     */
    private int durationSong;
    private ImageView imgBackGroundPlay;
    /**
     * Kept so the pending background load for the previous song can be cleared before a new one
     * starts.
     */
    private SimpleTarget<Bitmap> backGroundTarget;
    private LinearLayout layoutToolbarPlay;
    private TimelyShortTimeView timePlay;

    private MyBroadcastDownload myBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_download);
        initView();
        event();
        setBroadcast();
        // Both redraws run once here so the screen matches the shared state before any broadcast
        // arrives.
        updatePlay();
        setLayoutPlay();
    }

    private void initView() {
        store = (StoreDownload) getApplicationContext();
        imgBackPlay = (ImageView) findViewById(R.id.imgBackPlay);
        imgListPlay = (ImageView) findViewById(R.id.imgListPlay);

        imgCoverSongPlay = (ImageView) findViewById(R.id.imgCoverSongPlay);
        fabPlay = (FABRevealLayout) findViewById(R.id.fabPlay);
        btnClickPlay = (FloatingActionButton) findViewById(R.id.btnClickPlay);
        txtTitleSong = (TextView) findViewById(R.id.txtTitleSong);
        txtArtistSong = (TextView) findViewById(R.id.txtArtistSong);
        imgShufflePlay = (ImageView) findViewById(R.id.imgShufflePlay);
        imgPreviousPlay = (ImageView) findViewById(R.id.imgPreviousPlay);
        imgPlayPlay = (ImageView) findViewById(R.id.imgPlayPlay);
        imgNextPlay = (ImageView) findViewById(R.id.imgNextPlay);
        imgRepeatPlay = (ImageView) findViewById(R.id.imgRepeatPlay);
        seekBarPlay = (SeekBar) findViewById(R.id.seekBarPlay);
        imgBackGroundPlay = (ImageView) findViewById(R.id.imgBackGroundPlay);
        layoutToolbarPlay = (LinearLayout) findViewById(R.id.layoutToolbarPlay);

        timePlay= (TimelyShortTimeView) findViewById(R.id.timePlay);
        // The clock is styled once here; setTime later receives milliseconds.
        timePlay.setTimeFormat(2);
        timePlay.setSeperatorsTextSize(30);
        timePlay.setStrokeWidth(5);
        timePlay.setTextColor(Color.WHITE);

        // Top padding equal to the status bar height keeps the toolbar clear of the status bar.
        layoutToolbarPlay.setPadding(0, MethodUtils.getStatusBarHeight(this),0,0);
    }

    private void event() {
        // Sends the same key as the floating button; the icon is not changed here but only by
        // updatePlay when a broadcast comes back.
        imgPlayPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startServiceSong("key_play_service");

            }
        });

        imgNextPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startServiceSong("key_next_service");
            }
        });

        imgPreviousPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startServiceSong("key_pre_service");
            }
        });

        imgRepeatPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat toggles between 1 and 2, and any value other than 1 becomes 1; the shared
                // value and icon change before the service is told.
                if (store.rep == 1) {
                    store.rep = 2;
                } else {
                    store.rep = 1;
                }
                updateRepeat();
                startServiceSong("key_rep");
            }
        });

        imgShufflePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared flag flips first, so the tint and the service both see the new value.
                store.random = !store.random;
                updateRandom();
                startServiceSong("key_random");
            }
        });

        btnClickPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startServiceSong("key_play_service");
            }
        });

        seekBarPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Insets the cover by 35 px while the thumb is held; the stop handler restores it.
                imgCoverSongPlay.setPadding(35, 35, 35, 35);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                imgCoverSongPlay.setPadding(0, 0, 0, 0);
                // Only the final position is sent, when the finger lifts; onProgressChanged is
                // empty, so dragging alone does not seek. Progress is in seconds because the max
                // is the duration in seconds, e.g. releasing at 90 of 240 sends 90.
                Intent intent = new Intent(PlayActivityDownload.this, MusicServiceDownload.class);
                intent.putExtra("key_progess", seekBar.getProgress());
                startService(intent);
            }
        });

        imgBackPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgListPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the queue screen on top of this one, which stays on the back stack.
                Intent intent = new Intent(PlayActivityDownload.this, ListPlayActivityDownload.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The key name is the command and its value is always true, e.g. "key_rep" after the repeat
     * toggle.
     */
    public void startServiceSong(String mode) {
        Intent intent = new Intent(this, MusicServiceDownload.class);
        intent.putExtra(mode, true);
        startService(intent);
    }

    private void setBroadcast() {

        this.myBroadcast = new MyBroadcastDownload() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                // Checks run in order: a play flag only updates the buttons, a seek message only
                // moves the bar and clock, next or previous markers redraw the song, and a message
                // matching none of these redraws both.
                if (intent != null) {
                    if (intent.getBooleanExtra("key_play_service", false)) {
                        updatePlay();
                    } else if (intent.getBooleanExtra("KEY_CURRENT_SEEKBAR", false)) {
                        // The cast applies before the division, and a duration of 245000 ms gives
                        // a max of 245; "key_current" is used in the same seconds unit, and the
                        // clock needs milliseconds, hence the *1000.
                        timer = (int) store.listSongPlay.get(store.pos).getDuration() / 1000;
                        seekBarPlay.setMax(timer);
                        seekBarPlay.setProgress(intent.getIntExtra("key_current", 0));
                        timePlay.setTime(intent.getIntExtra("key_current", 0)*1000);
                    } else if ("key_next_service".equals(intent.getStringExtra("key_next_service"))) {
                        setLayoutPlay();
                    } else if ("key_pre_service".equals(intent.getStringExtra("key_pre_service"))) {
                        setLayoutPlay();
                    } else {
                        setLayoutPlay();
                        updatePlay();
                    }
                }
            }
        };
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("action_send_message");
        registerReceiver(myBroadcast, mIntentFilter);
    }

    private void setLayoutPlay() {
        // An empty artwork url switches both the cover and the background to the wallpaper.
        String uri = store.listSongPlay.get(store.pos).getArtwork_url();
        // Images still loading for an earlier song are cancelled, so they cannot replace this one.
        Glide.clear(imgCoverSongPlay);
        if (backGroundTarget != null) {
            Glide.clear(backGroundTarget);
        }
        if (store.listSongPlay.get(store.pos).getPlayback_count() == -1) {
            if (!uri.equals("")) {
                Glide.with(this).load(uri).into(imgCoverSongPlay);
                // The second load asks for a raw bitmap so it can be blurred before being shown
                // behind the controls; the returned target is kept for clearing.
                backGroundTarget = Glide.with(this).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imgBackGroundPlay.setImageBitmap(ProccessImage.fastblur(resource, 1.0F, 50));
                    }
                });
            } else {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                // The wallpaper is scaled to 300x300 before blurring; the cast requires the
                // wallpaper drawable to be a BitmapDrawable.
                Bitmap bm = Bitmap.createScaledBitmap(((BitmapDrawable) wallpaperDrawable).getBitmap(), 300, 300, true);
                imgBackGroundPlay.setImageBitmap(ProccessImage.fastblur(bm, 1.0F, 50));
                // The cover gets the full wallpaper, unblurred.
                imgCoverSongPlay.setImageBitmap(ProccessImage.drawableToBitmap(wallpaperDrawable));
            }
        } else {
            if (!uri.equals("")) {
                Glide.with(this).load(uri).into(imgCoverSongPlay);
                backGroundTarget = Glide.with(this).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imgBackGroundPlay.setImageBitmap(ProccessImage.fastblur(resource, 1.0F, 50));
                    }
                });
            } else {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                Bitmap bm = Bitmap.createScaledBitmap(((BitmapDrawable) wallpaperDrawable).getBitmap(), 300, 300, true);
                imgBackGroundPlay.setImageBitmap(ProccessImage.fastblur(bm, 1.0F, 50));
                imgCoverSongPlay.setImageBitmap(ProccessImage.drawableToBitmap(wallpaperDrawable));
            }
        }
        // Seconds, as in the broadcast handler, so the max matches the progress from the start.
        durationSong = (int) store.listSongPlay.get(store.pos).getDuration() / 1000;
        seekBarPlay.setMax(durationSong);
        // Title and artist come from the same queue entry as the artwork and duration, chosen by
        // the shared position.
        txtTitleSong.setText(store.listSongPlay.get(store.pos).getTitle());
        txtArtistSong.setText(store.listSongPlay.get(store.pos).getUserName());
        // Redrawing shuffle and repeat here keeps each song change in step with the shared flags.
        updateRandom();
        updateRepeat();
    }

    public void updatePlay() {
        // When playing only the pause icon and the revealed view change; when stopped both play
        // icons reset and the main view returns.
        if (store.isPlay) {
            imgPlayPlay.setImageResource(R.drawable.ic_pause_download);
            fabPlay.revealSecondaryView();
        } else {
            imgPlayPlay.setImageResource(R.drawable.ic_play_download);
            btnClickPlay.setImageResource(R.drawable.ic_play_download);
            fabPlay.revealMainView();
        }
    }

    public void updateRandom() {
        // White tint when shuffle is on, the gray color when off.
        if (store.random) {
            imgShufflePlay.setColorFilter(Color.WHITE);
        } else {
            imgShufflePlay.setColorFilter(getResources().getColor(R.color.colorGray));
        }
    }

    public void updateRepeat() {
        // Only rep 1 shows the plain repeat icon; any other value shows the repeat-once icon.
        if (store.rep == 1) {
            imgRepeatPlay.setImageResource(R.drawable.ico_repeat_download);
        } else {
            imgRepeatPlay.setImageResource(R.drawable.ico_repeat_once_download);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in setBroadcast so no broadcast reaches a destroyed
        // activity.
        unregisterReceiver(myBroadcast);
    }
}
