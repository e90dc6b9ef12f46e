/*
 * Shows the play queue held in the shared application object as a list with a "current/total"
 * counter, and lets the user pick a song from it. A tap comes back through the item-click
 * callback, which sets the shared position, tells the music service to start and redraws the list.
 * A receiver registered in onCreate and removed in onDestroy redraws the list when a broadcast
 * carries the next or previous marker, so the counter follows song changes made elsewhere.
 */
package com.music.download.freemp3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.music.download.freemp3.adapter.ListPlayDownloadAdapter;
import com.music.download.freemp3.broadcast.MyBroadcastDownload;
import com.music.download.freemp3.interfaces.OnItemClickListPlayInterfaceDownload;
import com.music.download.freemp3.service.MusicServiceDownload;

public class ListPlayActivityDownload extends AppCompatActivity implements OnItemClickListPlayInterfaceDownload {

    /**
     * Application-wide state; its play list and position are read on every redraw and written on
     * item click.
     */
    private StoreDownload store;
    private ListView lvListPlay;
    private ImageView imgBackListPlay;
    private TextView txtCountListPlay;
    private ListPlayDownloadAdapter listPlayAdapter;

    //Broadcast
    private MyBroadcastDownload myBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_play_download);
        // initView must run before setBroadcast and event, since the receiver and the click
        // listener use the views it finds.
        initView();
        setBroadcast();
        event();
    }

    private void event() {
        imgBackListPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The key name itself is the command and its value is always true, e.g. "key_start_service"
     * after a list tap.
     */
    public void startServiceSong(String mode) {
        Intent intent = new Intent(this, MusicServiceDownload.class);
        intent.putExtra(mode, true);
        startService(intent);
    }

    private void initView() {
        store = (StoreDownload) getApplicationContext();
        lvListPlay = (ListView) findViewById(R.id.lvListPlay);
        imgBackListPlay = (ImageView) findViewById(R.id.imgBackListPlay);
        txtCountListPlay = (TextView) findViewById(R.id.txtCountListPlay);
        loadList();
    }

    private void setBroadcast() {
        this.myBroadcast = new MyBroadcastDownload() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                // Each extra is compared with its own key name, so the list reloads only when the
                // sender put the string "key_next_service" under that key, or "key_pre_service"
                // under its key; other messages on this action are ignored here.
                if ("key_next_service".equals(intent.getStringExtra("key_next_service"))) {
                    loadList();
                } else if ("key_pre_service".equals(intent.getStringExtra("key_pre_service"))) {
                    loadList();
                }
            }
        };
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("action_send_message");
        registerReceiver(myBroadcast, mIntentFilter);
    }

    public void loadList() {
        // The position is zero-based, so pos 0 in a queue of 12 songs shows as "1/12".
        txtCountListPlay.setText(String.valueOf(store.pos + 1) + "/" + String.valueOf(store.listSongPlay.size()));
        // The adapter is rebuilt from the shared list on each call, so a changed list or position
        // is picked up.
        listPlayAdapter = new ListPlayDownloadAdapter(this, R.layout.item_lv_song_listplay_download, store.listSongPlay, this);
        lvListPlay.setAdapter(listPlayAdapter);
    }

    @Override
    public void callBackOnItemClickListPlay(int position) {
        // The position is set first so that loadList, called after the service start, shows the
        // picked song in the counter.
        store.pos = position;
        startServiceSong("key_start_service");
        loadList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in setBroadcast; without it the receiver would stay tied to
        // a destroyed activity.
        unregisterReceiver(myBroadcast);
    }
}
