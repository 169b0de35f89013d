/*
 * Lists the names of catalogue themes whose package is not installed. The catalogue is the JSON
 * text that ThemeConfigService stores under KEY_THEME_CONFIG. Each update rereads that text and
 * asks the PackageManager about every entry. positionThemeByName then checks a shown name and
 * scrolls to it.
 */
package com.ol.launcher.theme.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.launcher.ol.R;
import com.ol.launcher.theme.store.config.ThemeConfigService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The store's themes that are not installed, from the catalogue that ThemeConfigService keeps.
 */
public class ThemeOnlineView extends TabView {
    public static final String ACTION_UNINSTALLED_THEME = "com.ol.launcher.ACTION_UNINSTALLED_THEME";

    public ThemeOnlineView(Context context) {
        super(context, R.string.theme_online_tab_name);
    }

    @Override
    public void update() {
        Context context = getContext();
        ArrayList<String> names = new ArrayList<String>();
        try {
            // With nothing stored yet, the default "[]" gives an empty list.
            JSONArray themes = new JSONArray(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(ThemeConfigService.KEY_THEME_CONFIG, "[]"));
            for (int i = 0; i < themes.length(); i++) {
                JSONObject theme = themes.getJSONObject(i);
                String packageName = theme.getString("packageName");
                try {
                    // A package found here is installed and skipped; only NameNotFoundException
                    // adds the theme's name.
                    context.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    names.add(theme.getString("name"));
                }
            }
        } catch (JSONException e) {
            // A malformed catalogue, or an entry missing a key, ends the loop, and the names
            // gathered before it are still shown.
            e.printStackTrace();
        }
        show(names);
    }

    public void positionThemeByName(String name) {
        for (int i = 0; i < mListView.getCount(); i++) {
            if (name.equals(mListView.getItemAtPosition(i))) {
                mListView.setItemChecked(i, true);
                mListView.setSelection(i);
                return;
            }
        }
    }
}
