/*
 * Sets the wallpaper when the confirm button is clicked. The click shows the waiting view and
 * starts a new thread. That thread takes the bitmap from the crop view, suggests wallpaper
 * dimensions from the checked radio button, scales the bitmap with
 * WallpaperCropperActivity.adjust, passes it to WallpaperManager.setBitmap and saves the source
 * image. On success the activity returns RESULT_OK and finishes. Any exception becomes message
 * 1001 for ErrorHandler.
 */
package com.ol.launcher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.a.a.ak;
import com.launcher.ol.R;
import com.ol.a.b;
import com.ol.launcher.theme.store.config.Config;
import com.ol.launcher.util.WallpaperUtils;

import java.io.IOException;

final class ConfirmClickListener implements View.OnClickListener {


    final WallpaperCropperActivity activity;

    ConfirmClickListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Nothing on the success path hides this view, so it stays up until the activity finishes;
        // only ErrorHandler hides it, after a failure.
        activity.findViewById(R.id.watting).setVisibility(View.VISIBLE);
        (new Thread() {

            public final void run() {
                try {
                    Bitmap image = activity.image.a();
                    // Scroll suggests twice the screen width, e.g. 2160x1920 on a 1080x1920
                    // screen, and static suggests the screen size. Each choice is also saved
                    // through WallpaperUtils, and any other id changes neither.
                    switch (activity.group.getCheckedRadioButtonId()) {
                        default:
                            break;
                        case R.id.scroll_type:
                            activity.manager.suggestDesiredDimensions(Config.widthPixels * 2, Config.heightPixels);
                            WallpaperUtils.saveSuggestWallpaperDimension(activity.getApplicationContext(),
                                    new PointF(Config.widthPixels * 2, Config.heightPixels));
                            break;
                        case R.id.static_type:
                            activity.manager.suggestDesiredDimensions(Config.widthPixels, Config.heightPixels);
                            WallpaperUtils.saveSuggestWallpaperDimension(activity.getApplicationContext(),
                                    new PointF(Config.widthPixels, Config.heightPixels));
                            break;
                    }
                    // adjust matches only the screen height and keeps the aspect ratio, so the
                    // bitmap width need not equal the suggested width.
                    image = WallpaperCropperActivity.adjust(image);
                    activity.manager.setBitmap(image);
                    if (activity.uri != null) {
                        WallpaperCropperActivity.saveWallpaper(activity, activity.uri, false);
                    }
                    // For an online wallpaper, saveImage writes the result of the chain on
                    // WallpaperUri as JPEG and PNG under WallpaperName.
                    if (activity.dataBean != null) {
                        ak.a(activity).a(activity.dataBean.WallpaperThumbUri).e();
                        WallpaperCropperActivity.saveImage(ak.a(activity).a(activity.dataBean.WallpaperUri).e(), activity.dataBean);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("order", "finish");
                    // The "order" extra tells the caller to finish too.
                    activity.setResult(Activity.RESULT_OK, intent);

                    activity.finish();
                } catch (IOException e) {
                    // An IOException is logged, then handled as the other failures are.
                    e.printStackTrace();
                    if (activity.mHandler != null) {
                        activity.mHandler.sendEmptyMessage(1001);
                    }
                } catch (Exception e) {
                    // Failures go through the handler so the toast and view update run on the main
                    // thread.
                    if (activity.mHandler != null) {
                        activity.mHandler.sendEmptyMessage(1001);
                    }
                }
                // Runs after success and after either failure, since neither catch returns.
                b.a(activity.getApplicationContext(), "KKPlay", "cropWallpaper");
            }
        }).start();

    }

}
