/*
 * Holds the screen width and height in pixels and the total device memory in kB, filled by init;
 * all three stay zero until init runs.
 */
package com.ol.launcher.theme.store.config;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels and the device's total memory in kB.
 */
public class Config {
    public static int widthPixels;
    public static int heightPixels;
    public static long memory;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, so 2,147,483,648 bytes gives 2,097,152 kB.
        memory = info.totalMem / 1024;
    }
}
