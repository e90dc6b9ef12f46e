package com.music.download.freemp3.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

/**
 * Bitmap helpers for the player's covers.
 */
public class ProccessImage {

    /**
     * Scales the bitmap by scale, then blurs it with a box blur of the given radius run across
     * the rows and then down the columns.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        // At least 1 pixel each way, since a 0 size cannot be scaled to; a 40 px side at scale
        // 0.01 rounds to 0 and is kept at 1.
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        // The copy is mutable and ARGB_8888, so setPixels works and every pixel is one int of four
        // 8-bit channels.
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pix = new int[width * height];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        // Rows first: line length width, pixels 1 apart, rows width apart.
        blur(pix, width, height, 1, width, radius);
        // Then columns: line length height, pixels width apart, columns 1 apart.
        blur(pix, height, width, width, 1, radius);
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along lines of length len; step is
     * the distance between pixels of a line and lineStep the distance between lines. The window's
     * channel sums are kept running, so each pixel costs the same whatever the radius.
     */
    private static void blur(int[] pix, int len, int lines, int step, int lineStep, int radius) {
        // The line is read from a copy because pix is overwritten as the window moves, while
        // pixels already written are still needed to leave the window.
        int[] line = new int[len];
        long[] sum = new long[4];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < len; i++) {
                line[i] = pix[start + i * step];
            }
            Arrays.fill(sum, 0);
            // Preloads pixels 0 to radius - 1; the loop adds pixel radius before its first
            // average, so pixel 0 averages 0 to radius.
            for (int k = 0; k < Math.min(len, radius); k++) {
                add(sum, line[k], 1);
            }
            for (int i = 0; i < len; i++) {
                if (i + radius < len) {
                    add(sum, line[i + radius], 1);
                }
                // The window for i is i - radius to i + radius, so pixel i - radius - 1 has just
                // left it.
                if (i > radius) {
                    add(sum, line[i - radius - 1], -1);
                }
                // Pixels in the window, cut at the line's ends; len 10, radius 2, i 0 gives 2 - 0
                // + 1 = 3.
                int n = Math.min(len - 1, i + radius) - Math.max(0, i - radius) + 1;
                int c = 0;
                for (int s = 0; s < 4; s++) {
                    // Each channel average lies in 0..255, alpha included, and goes back to its
                    // own byte.
                    c |= (int) (sum[s] / n) << (8 * s);
                }
                pix[start + i * step] = c;
            }
        }
    }

    /** Adds (sign 1) or takes away (sign -1) the four channels of colour c to sum, blue first. */
    private static void add(long[] sum, int c, int sign) {
        for (int s = 0; s < 4; s++) {
            // The unsigned shift keeps the alpha byte from spreading its sign bit.
            sum[s] += sign * ((c >>> (8 * s)) & 0xff);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables without one, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
