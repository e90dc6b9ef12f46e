package com.alnolin.timelyview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the TimelyView library's short time view, which no registry serves: shows a time
 * in milliseconds as text, mm:ss with time format 2 and hh:mm:ss otherwise.
 */
public class TimelyShortTimeView extends TextView {
    private int timeFormat;

    public TimelyShortTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTime(0);
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setSeperatorsTextSize(int size) {
        setTextSize(size);
    }

    public void setStrokeWidth(int width) {
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setStrokeWidth(width);
    }

    public void setTime(long millis) {
        long seconds = millis / 1000;
        if (timeFormat == 2) {
            setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        } else {
            setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        }
    }
}
