/*
 * Fills Config's screen size and memory once, as the application process starts.
 */
package com.ol.launcher;

import android.app.Application;

import com.ol.launcher.theme.store.config.Config;

public class LauncherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Config.init(this);
    }
}
