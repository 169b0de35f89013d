/*
 * Stand-in for the analytics SDK's session calls: analytics is not rebuilt, so it only logs what
 * it gets.
 */
package com.b.a;

import android.content.Context;
import android.util.Log;

public class b {
    private static final String TAG = "AnalyticsSession";

    /** The screen is paused. */
    public static void a(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    /** The screen is resumed. */
    public static void b(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }
}
