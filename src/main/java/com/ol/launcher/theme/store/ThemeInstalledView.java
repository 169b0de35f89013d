/*
 * Lists, by label, the apps whose activities answer ACTION_THEMES, and checks the row of the
 * package given to setApply. TabView calls update from onCreate and onStart and rebuilds the list
 * each time. setApply only stores the package, so it must come before a refresh for the check to
 * show.
 */
package com.ol.launcher.theme.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.launcher.ol.R;

import java.util.ArrayList;

/**
 * The installed themes: the apps that answer the action com.ol.launcher.themes, the applied one
 * checked.
 */
public class ThemeInstalledView extends TabView {
    public static final String ACTION_INSTALLED_THEME = "com.ol.launcher.ACTION_INSTALLED_THEME";
    public static final String ACTION_THEMES = "com.ol.launcher.themes";

    private String mApplyPackage;

    public ThemeInstalledView(Context context) {
        super(context, R.string.theme_installed_tab_name);
    }

    @Override
    public void setApply(String packageName) {
        mApplyPackage = packageName;
    }

    @Override
    public void update() {
        PackageManager pm = getContext().getPackageManager();
        ArrayList<String> names = new ArrayList<String>();
        // Filled in step with names, so a package's index is its row; e.g. packages [ember,
        // glacier] with ember applied checks row 0.
        ArrayList<String> packageNames = new ArrayList<String>();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(ACTION_THEMES), 0)) {
            names.add(info.loadLabel(pm).toString());
            packageNames.add(info.activityInfo.packageName);
        }
        show(names);
        // -1 when nothing is applied or the applied package no longer answers the action, and then
        // no row is checked.
        int applied = packageNames.indexOf(mApplyPackage);
        if (applied >= 0) {
            mListView.setItemChecked(applied, true);
        }
    }
}
