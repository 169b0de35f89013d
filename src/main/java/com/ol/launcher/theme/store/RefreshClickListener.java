/*
 * On a refresh click, hands the bitmap decoded in onCreate, held in bm and possibly null, back to
 * the crop view.
 */
package com.ol.launcher.theme.store;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {


    final WallpaperCropperActivity activity;

    RefreshClickListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.image.a(activity.bm);
    }

}
