/*
 * Stores the suggested wallpaper width and height as ints under the two keys in the default
 * SharedPreferences.
 */
package com.ol.launcher.util;

import android.content.Context;
import android.graphics.PointF;
import android.preference.PreferenceManager;

public class WallpaperUtils {
    public static final String PREF_SUGGEST_WALLPAPER_WIDTH = "pref_suggest_wallpaper_width";
    public static final String PREF_SUGGEST_WALLPAPER_HEIGHT = "pref_suggest_wallpaper_height";

    /**
     * Keeps the suggested wallpaper size.
     */
    public static void saveSuggestWallpaperDimension(Context context, PointF size) {
        // The float coordinates are truncated, so 959.7 is stored as 959; commit writes
        // synchronously before returning.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(PREF_SUGGEST_WALLPAPER_WIDTH, (int) size.x)
                .putInt(PREF_SUGGEST_WALLPAPER_HEIGHT, (int) size.y)
                .commit();
    }
}
