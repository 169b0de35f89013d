/*
 * Passes a target size to the crop view when the wallpaper type radio button changes: the screen
 * size for static, and twice the screen width for scroll.
 */
package com.ol.launcher.theme.store;

import android.widget.RadioGroup;

import com.launcher.ol.R;
import com.ol.launcher.theme.store.config.Config;

final class GroupCheckListener implements RadioGroup.OnCheckedChangeListener {


    final WallpaperCropperActivity activity;

    GroupCheckListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean sizeOk = true;
        // Config.init is tried once per change when a dimension is zero or negative; if one is
        // still not positive, the change is ignored.
        if ((Config.widthPixels <= 0) || (Config.heightPixels <= 0)) {
            Config.init(activity);
            if ((Config.widthPixels <= 0) || (Config.heightPixels <= 0)) {
                sizeOk = false;
            }
        }
        if (sizeOk) {
            if (checkedId == R.id.static_type) {
                activity.image.a(Config.widthPixels, Config.heightPixels);
            } else if (checkedId == R.id.scroll_type) {
                activity.image.a(Config.widthPixels * 2, Config.heightPixels);
            }
        }

    }

}
