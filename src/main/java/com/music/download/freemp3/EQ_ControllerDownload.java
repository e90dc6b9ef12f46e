/*
 * Builds an equalizer screen at run time: onCreate enables an Equalizer on the output mix, then
 * adds a frequency label and a seek bar for each band to one layout. Each bar writes its level
 * straight back to the effect. The Equalizer is the state shared by the listeners and onDestroy,
 * which releases it when the screen is destroyed.
 */
package com.music.download.freemp3;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Equalizer screen: one seek bar per band of the output mix, from the band's lowest to highest
 * level, labelled with the band's centre frequency.
 */
public class EQ_ControllerDownload extends AppCompatActivity {

    private Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eq_controller_download);
        ImageView imgBackEq = (ImageView) findViewById(R.id.imgBackEq);
        LinearLayout layoutBandsEq = (LinearLayout) findViewById(R.id.layoutBandsEq);
        // Session 0 is the output mix, so the bands act on all playback.
        equalizer = new Equalizer(0, 0);
        equalizer.setEnabled(true);
        // A seek bar starts at zero, so each bar is shifted by minLevel. For example, a range of
        // -1500 to 1500 millibels gives a bar from 0 to 3000, and progress 1500 sets level 0.
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            // A final copy of the loop index, because the anonymous listener can capture only
            // final locals.
            final short bandEq = band;
            TextView txtBand = new TextView(this);
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hertz; integer division
            // drops any fraction.
            txtBand.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            txtBand.setTextColor(getResources().getColor(R.color.colorText));
            SeekBar seekBarBand = new SeekBar(this);
            seekBarBand.setMax(maxLevel - minLevel);
            // The listener is not attached yet, so this first setProgress does not write a level
            // back.
            seekBarBand.setProgress(equalizer.getBandLevel(band) - minLevel);
            seekBarBand.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is not checked, so programmatic progress changes also set the band
                    // level.
                    equalizer.setBandLevel(bandEq, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layoutBandsEq.addView(txtBand);
            layoutBandsEq.addView(seekBarBand);
        }
        imgBackEq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the audio effect created in onCreate.
        equalizer.release();
    }
}
