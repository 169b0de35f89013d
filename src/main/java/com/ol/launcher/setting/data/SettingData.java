/*
 * Reads two launcher settings from the default SharedPreferences: whether night mode is on, and
 * which theme package is applied.
 */
package com.ol.launcher.setting.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The launcher's settings that the theme store reads, from the default SharedPreferences.
 */
public class SettingData {
    public static final String PREF_NIGHT_MODE_ENABLE = "pref_night_mode_enable";
    public static final String PREF_THEME_PACKAGE_NAME = "pref_theme_package_name";

    public static boolean getNightModeEnable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_NIGHT_MODE_ENABLE, false);
    }

    public static String getThemePackageName(Context context) {
        // Null when no theme has been applied, so a caller's indexOf over a list of package names
        // finds no match.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_THEME_PACKAGE_NAME, null);
    }
}
