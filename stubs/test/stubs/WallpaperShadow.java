package stubs;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Host stand-in for the device's wallpaper: getDrawable() gives the bitmap set with
 * WallpaperManager.setBitmap, which Robolectric's own shadow leaves null.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow extends ShadowWallpaperManager {

    @Implementation
    protected Drawable getDrawable() {
        Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Null when none is set; Android returns its built-in wallpaper.
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }
}
