package com.ol.launcher.theme.store.config;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.launcher.ol.R;
import com.ol.launcher.theme.store.ThemeOnlineView;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the store's theme catalogue, a JSON array of themes, keeps its text in the default
 * SharedPreferences and tells the lists to refresh. When a fetch fails, the copy it had stays.
 */
public class ThemeConfigService extends IntentService {
    public static final String KEY_THEME_CONFIG = "theme_config";

    public ThemeConfigService() {
        super("ThemeConfigService");
    }

    public static void startServiceIntent(Context context) {
        context.startService(new Intent(context, ThemeConfigService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try (InputStream in = new URL(getString(R.string.theme_config_url)).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String config = out.toString("UTF-8");
            new JSONArray(config);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(KEY_THEME_CONFIG, config).commit();
            sendBroadcast(new Intent(ThemeOnlineView.ACTION_UNINSTALLED_THEME));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
