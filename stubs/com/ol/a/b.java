/*
 * Stand-in for the analytics event calls: analytics is not rebuilt, so it only logs what it gets.
 */
package com.ol.a;

import android.content.Context;
import android.util.Log;

public class b {
    private static final String TAG = "AnalyticsEvent";

    public static void a(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void a(Context context, String event, String value) {
        Log.d(TAG, event + " " + value);
    }
}
