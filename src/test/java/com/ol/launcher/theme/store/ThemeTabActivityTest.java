/*
 * Drives the theme store activity under Robolectric with a two-theme catalogue, stored as
 * ThemeConfigService would keep it. The tests check which page opens and which names each list
 * shows and checks. They check that pager, header and tab strip agree, and when the lists refresh.
 * They also cover what the floating button and menu start, night mode, and what closing releases.
 * Fake theme apps come from Start.installTheme.
 */
package com.ol.launcher.theme.store;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.launcher.ol.R;
import com.ol.launcher.diytheme.act.DIYThemeActivity;
import com.ol.launcher.setting.data.SettingData;
import com.ol.launcher.theme.store.config.ThemeConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeTabActivityTest {
    private static final String EMBER = "com.ol.launcher.theme.ember";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Runs before each test; with no theme installed, the online list holds both Ember and
     * Glacier.
     */
    @Before
    public void keepCatalogue() {
        // As ThemeConfigService keeps it after a fetch.
        settings.edit().putString(ThemeConfigService.KEY_THEME_CONFIG, "[{\"name\":\"Ember\",\"packageName\":\""
                + EMBER + "\"},{\"name\":\"Glacier\",\"packageName\":\"com.ol.launcher.theme.glacier\"}]").commit();
    }

    private ThemeTabActivity open(Intent intent) {
        // setup runs create, start, postCreate, resume and visible in turn.
        return Robolectric.buildActivity(ThemeTabActivity.class, intent.setClass(app, ThemeTabActivity.class)).setup().get();
    }

    /**
     * Reads a list's rows through its adapter and marks checked ones; e.g. with Ember applied it
     * gives ["Ember *", "Glacier"].
     */
    private static List<String> shown(TabView view) {
        ArrayList<String> names = new ArrayList<String>();
        ListView list = view.mListView;
        for (int i = 0; i < list.getCount(); i++) {
            names.add(list.getItemAtPosition(i) + (list.isItemChecked(i) ? " *" : ""));
        }
        return names;
    }

    /**
     * index must be 0 or 1, since the other tab is 1 - index. The one-second idle and
     * computeScroll let a smooth page scroll settle before the pager is read.
     */
    private static void assertCurrentTab(ThemeTabActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpage);
        ThemeTab header = activity.findViewById(R.id.indicator_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        assertEquals(index, pager.getCurrentItem());
        // The current header item's text is opaque white and the other's is 0x4dffffff, a
        // translucent white.
        assertEquals(0xffffffff, ((TextView) header.getChildAt(index).findViewById(R.id.textview)).getCurrentTextColor());
        assertEquals(0x4dffffff, ((TextView) header.getChildAt(1 - index).findViewById(R.id.textview)).getCurrentTextColor());
        // The strip's private currentPosition, read by reflection, must follow the pager too.
        assertEquals(index, (int) ReflectionHelpers.getField(activity.findViewById(R.id.tabs), "currentPosition"));
    }

    @Test
    public void opensOnInstalledStartsTheServiceAndTellsTheDrawer() {
        // A plain Intent opens page 1, the installed themes.
        assertCurrentTab(open(new Intent()), 1);
        // The catalogue fetch is only recorded as started and does not run here, so the stored
        // catalogue stays.
        assertEquals(ThemeConfigService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("com.ol.launcher.ACTION_UPDATA_DRAWER_SOFT", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void themeNameOpensOnlineAtThatThemeWithoutTheInstalledOnes() {
        // Installed, Ember drops out of the online list, so Glacier alone remains, and the
        // theme_name extra checks it on page 0.
        Start.installTheme(app, EMBER, "Ember");
        ThemeTabActivity activity = open(new Intent().putExtra("theme_name", "Glacier"));
        assertCurrentTab(activity, 0);
        assertEquals(Arrays.asList("Glacier *"), shown(activity.mThemeOnlineView));
    }

    @Test
    public void installedListMarksTheAppliedTheme() {
        Start.installTheme(app, EMBER, "Ember");
        Start.installTheme(app, "com.ol.launcher.theme.glacier", "Glacier");
        // The applied package comes from SettingData's setting, and only its row is checked.
        settings.edit().putString(SettingData.PREF_THEME_PACKAGE_NAME, EMBER).commit();
        assertEquals(Arrays.asList("Ember *", "Glacier"), shown(open(new Intent()).mThemeInstalledView));
    }

    @Test
    public void nightModeReachesTheViews() {
        settings.edit().putBoolean(SettingData.PREF_NIGHT_MODE_ENABLE, true).commit();
        // Stored before open, so the activity sees it from the start; a dark background has
        // luminance under 0.5.
        ColorDrawable background = (ColorDrawable) open(new Intent()).getWindow().getDecorView().getBackground();
        assertTrue(Color.luminance(background.getColor()) < 0.5f);
    }

    @Test
    public void headerTabsAndSwipesMovePagerHeaderAndStripTogether() {
        // A header click and a pager change must each move all three: the pager, the header
        // colours and the strip.
        ThemeTabActivity activity = open(new Intent());
        ((ThemeTab) activity.findViewById(R.id.indicator_layout)).getChildAt(0).performClick();
        assertCurrentTab(activity, 0);
        ((ViewPager) activity.findViewById(R.id.viewpage)).setCurrentItem(1);
        assertCurrentTab(activity, 1);
    }

    @Test
    public void packageEventsRefreshAtTheNextStartAndThemeBroadcastsAtOnce() {
        ActivityController<ThemeTabActivity> controller = Robolectric.buildActivity(ThemeTabActivity.class).setup();
        ThemeTabActivity activity = controller.get();
        Start.installTheme(app, EMBER, "Ember");
        // ACTION_PACKAGE_ADDED alone leaves the lists as they were, so Ember is still listed
        // online.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + EMBER)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Ember", "Glacier"), shown(activity.mThemeOnlineView));
        // The restart brings onStart, and TabView.onStart reruns update, so both lists now match
        // the installed packages.
        controller.pause().stop().restart().start();
        assertEquals(Arrays.asList("Glacier"), shown(activity.mThemeOnlineView));
        assertEquals(Arrays.asList("Ember"), shown(activity.mThemeInstalledView));
        Start.installTheme(app, "com.ol.launcher.theme.glacier", "Glacier");
        // ACTION_INSTALLED_THEME refreshes both lists at once, without a restart.
        app.sendBroadcast(new Intent(ThemeInstalledView.ACTION_INSTALLED_THEME));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), shown(activity.mThemeOnlineView));
        assertEquals(Arrays.asList("Ember", "Glacier"), shown(activity.mThemeInstalledView));
    }

    @Test
    public void floatingButtonOpensDiyThemeAndCloses() {
        ThemeTabActivity activity = open(new Intent());
        // The floating button starts DIYThemeActivity and finishes the store.
        activity.findViewById(R.id.fab).performClick();
        assertEquals(DIYThemeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuSearchesTheStoreForIconPacks() {
        ThemeTabActivity activity = open(new Intent());
        shadowOf(activity).clickMenuItem(R.id.search_more_themes_item);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // Uri.encode encodes the query words, so the space becomes %20.
        assertEquals("market://search?q=icon%20pack", search.getDataString());
    }

    @Test
    public void rotatingKeepsTheProcessAndClosingReleasesTheViewsAndTheReceiver() {
        Start.installTheme(app, EMBER, "Ember");
        // recreate rebuilds the activity, as on rotation, and must not kill the process.
        ActivityController<ThemeTabActivity> store = Robolectric.buildActivity(ThemeTabActivity.class).setup().recreate();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        ThemeTabActivity activity = store.destroy().get();
        // Destroying the store kills the process, clears both lists and unregisters the receiver
        // for ACTION_INSTALLED_THEME.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Arrays.asList(), shown(activity.mThemeOnlineView));
        assertEquals(Arrays.asList(), shown(activity.mThemeInstalledView));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ThemeInstalledView.ACTION_INSTALLED_THEME)));
    }
}
