/*
 * Host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this class, which SDK 35's
 * android-all lacks, so WallpaperManager.getInstance fails without it. It is empty on purpose.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
