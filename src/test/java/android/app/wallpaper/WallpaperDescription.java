package android.app.wallpaper;

/** Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class; it must load under SDK 35. */
public class WallpaperDescription {
}
