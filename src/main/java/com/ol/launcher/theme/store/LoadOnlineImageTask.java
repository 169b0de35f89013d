/*
 * Produces the online wallpaper bitmap off the main thread and hands it to the crop view.
 * onPreExecute shows the waiting view, doInBackground runs the chain on the given URI, and
 * onPostExecute runs back on the main thread. A non-null result goes to the crop view; a null one
 * finishes the activity with a time-out toast. The waiting view is hidden either way.
 */
package com.ol.launcher.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.a.a.ak;
import com.launcher.ol.R;

import java.io.IOException;

final class LoadOnlineImageTask extends AsyncTask<Uri, Integer, Bitmap> {

    final WallpaperCropperActivity activity;

    public Context context;

    public LoadOnlineImageTask(WallpaperCropperActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected final void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (result != null) {
            activity.image.a(result);
        } else {
            activity.finish();
            Toast.makeText(context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
        }
        activity.findViewById(R.id.watting).setVisibility(View.GONE);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.findViewById(R.id.watting).setVisibility(View.VISIBLE);
    }

    protected Bitmap doInBackground(Uri... params) {
        Bitmap bit = null;
        try {
            // Only the first URI is used. An IOException leaves bit null, which onPostExecute
            // treats as a time-out.
            bit = ak.a(context).a(params[0]).e();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bit;
    }
}
