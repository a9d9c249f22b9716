package android.app.wallpaper;

/**
 * Host patch for the tests, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this
 * Android 16 class in its method signatures, and the SDK 35 jar lacks it, so WallpaperManager
 * can't load under Robolectric at SDK 35 without an empty class of this name.
 */
public final class WallpaperDescription {
}
