/*
 * Handles message 1001, sent by ConfirmClickListener's worker thread when setting the wallpaper
 * fails. It hides the waiting view and shows a failure toast on the main thread, where onCreate
 * creates it. Every message, 1001 included, also goes to the base Handler.
 */
package com.ol.launcher.theme.store;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.launcher.ol.R;

final class ErrorHandler extends Handler {


    final WallpaperCropperActivity activity;

    ErrorHandler(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1001) {
            activity.findViewById(R.id.watting).setVisibility(View.INVISIBLE);
            Toast.makeText(activity.getApplicationContext(),
                    R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(msg);
    }

}
