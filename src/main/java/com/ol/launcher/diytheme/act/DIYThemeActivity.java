package com.ol.launcher.diytheme.act;

import android.app.Activity;

/**
 * The DIY theme screen that the theme store's floating button opens.
 */
public class DIYThemeActivity extends Activity {
}
