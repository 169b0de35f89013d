package com.ol.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtil {

    /**
     * Opens the app store's search for the words.
     */
    public static void searchInGooglePlay(Context context, String words) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(words)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tells whether some activity answers the action.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        return !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
    }
}
