package com.ol.launcher.util;

import android.view.Window;
import android.view.WindowManager;

public class UIUtil {

    /**
     * Gives the status bar the colour. The action bar's height is not needed for that.
     */
    public static void setWindowStatusBarColor(Window window, int color, int actionBarHeight) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
