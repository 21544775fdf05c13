package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its signatures, which the
 * Android 15 jar the tests run on lacks; without it WallpaperManager cannot load. An empty stand-in.
 */
public final class WallpaperDescription {
}
