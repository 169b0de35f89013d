/*
 * Closes the cropper screen when the back button is clicked by finishing the activity it holds.
 */
package com.ol.launcher.theme.store;

import android.view.View;

final class BackClickListener implements View.OnClickListener {


    final WallpaperCropperActivity activity;

    BackClickListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }

}
