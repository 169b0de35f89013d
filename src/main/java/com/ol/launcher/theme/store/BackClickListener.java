package com.ol.launcher.theme.store;

import android.view.View;

final class BackClickListener implements View.OnClickListener {


    final WallpaperCropperActivity activity;

    BackClickListener(WallpaperCropperActivity wallpapercropperactivity) {
        super();
        activity = wallpapercropperactivity;
    }

    public final void onClick(View v) {
        // No result is set, so the caller receives RESULT_CANCELED.
        activity.finish();
    }

}
