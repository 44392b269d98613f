// Test-only stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this API 36
// class, which the SDK 35 jar lacks; an empty class lets WallpaperManager load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
