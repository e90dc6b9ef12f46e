package android.app.wallpaper;

/**
 * Host stand-in: Robolectric's WallpaperManager shadow names this SDK 35 class, which its
 * android-all jar lacks; an empty class lets the wallpaper load.
 */
public class WallpaperDescription {
}
