/*
 * Startup screen: loads local songs with an async task, stores the result in the shared
 * application list, then after a five-second delay opens the main screen and finishes itself so
 * back does not return here. A text link opens the policy page in a browser.
 */
package com.music.download.freemp3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.music.download.freemp3.asynctask.LoadSongLocalDownloadAsyncTask;
import com.music.download.freemp3.modul.SongDownload;

import java.util.ArrayList;

public class SplashScreenActivityDownload extends AppCompatActivity {


    private LoadSongLocalDownloadAsyncTask loadSongLocalAsyncTask;
    private StoreDownload store;
    private TextView txtPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen_download);
        store = (StoreDownload) getApplicationContext();
        txtPolicy = (TextView) findViewById(R.id.txtPolicy);
        txtPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriPo = Uri.parse("https://policy.example/");
                // Opens the policy address with whatever app handles ACTION_VIEW.
                Intent NewIntent = new Intent(Intent.ACTION_VIEW,uriPo);
                startActivity(NewIntent);
            }
        });

        loadSongLocalAsyncTask = new LoadSongLocalDownloadAsyncTask(this) {
            @Override
            protected void onPostExecute(ArrayList<SongDownload> songs) {
                super.onPostExecute(songs);
                // The list is saved before the delayed start, so it is in place when the main
                // screen opens.
                store.listSongLocal = songs;
                Handler handler = new Handler();
                // The 5000 ms delay counts from when loading ends, not from launch, so a slow scan
                // lengthens the splash.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashScreenActivityDownload.this, MainActivityDownload.class);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack.
                        finish();
                    }
                }, 5000);
            }
        };

        loadSongLocalAsyncTask.execute();
    }
}
