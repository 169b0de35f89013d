/*
 * Runs the config service against a local HTTP server serving a one-theme catalogue, then again
 * after the server stops. It checks that the first run broadcasts the uninstalled-theme action and
 * that the saved preference still holds the catalogue after the failed second fetch.
 */
package com.ol.launcher.theme.store.config;

import android.net.Uri;
import android.preference.PreferenceManager;

import com.launcher.ol.R;
import com.ol.launcher.theme.store.ThemeOnlineView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeConfigServiceTest {
    private static final String CATALOGUE = "[{\"name\":\"Ember\",\"packageName\":\"com.ol.launcher.theme.ember\"}]";

    @Test
    public void keepsTheFetchedCatalogueAndKeepsItWhenAFetchFails() throws Exception {
        ThemeConfigService service = Robolectric.buildService(ThemeConfigService.class).create().get();
        // The port comes from the configured config URL, so the service's fetch reaches this
        // server on 127.0.0.1.
        int port = Uri.parse(service.getString(R.string.theme_config_url)).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // CATALOGUE is all ASCII, so its char count equals the byte count declared as the
            // content length.
            exchange.sendResponseHeaders(200, CATALOGUE.length());
            exchange.getResponseBody().write(CATALOGUE.getBytes());
            exchange.close();
        });
        server.start();
        try {
            // The finally block stops the server even if this call throws, so the next call finds
            // nothing listening.
            service.onHandleIntent(null);
        } finally {
            server.stop(0);
        }
        assertEquals(ThemeOnlineView.ACTION_UNINSTALLED_THEME,
                shadowOf(service.getApplication()).getBroadcastIntents().get(0).getAction());
        // With the server stopped, this fetch fails, and the stored catalogue must survive it.
        service.onHandleIntent(null);
        assertEquals(CATALOGUE, PreferenceManager.getDefaultSharedPreferences(service)
                .getString(ThemeConfigService.KEY_THEME_CONFIG, null));
    }
}
