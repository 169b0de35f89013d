/*
 * Launches one activity under Robolectric from command-line arguments, then dumps what it shows.
 * main passes the arguments to the JUnit test through a system property. start then stores
 * settings, installs fake theme apps and builds the launch Intent. It creates the activity, runs
 * each service it started and brings it to visible. Last, it prints each shown text and saves a
 * PNG of the decor view.
 */
package com.ol.launcher.theme.store;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts an activity in Robolectric as the host would, runs the services it starts, prints the
 * texts it shows and writes a PNG of its screen under target/. Arguments: the activity's class,
 * then any of: a data Uri, key=value (a string extra), @key=value (a setting), +package=Label (an
 * installed theme app).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] arguments) {
        // The test runs in Robolectric's own class loader, so the arguments go by a property.
        System.setProperty("start.args", String.join("\n", arguments));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // runClasses blocks until the single test has finished; each failure is printed with its
        // trace.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // One argument per line, as main joined them; args[0] is the activity's class name.
        String[] args = System.getProperty("start.args").split("\n");
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(app).edit();
        Class<? extends Activity> type = Class.forName(args[0]).asSubclass(Activity.class);
        Intent intent = new Intent(app, type);
        for (int i = 1; i < args.length; i++) {
            // Drops the leading @ or + marker; e.g. "@pref_night_mode_enable=true" gives
            // ["pref_night_mode_enable", "true"]. Setting and theme arguments need an "=" so that
            // pair[1] exists.
            String[] pair = args[i].substring(1).split("=", 2);
            if (args[i].startsWith("@")) {
                // Only the exact strings true and false become booleans, which getBoolean readers
                // such as SettingData need; anything else is stored as a string.
                if (pair[1].matches("true|false")) {
                    settings.putBoolean(pair[0], Boolean.parseBoolean(pair[1]));
                } else {
                    settings.putString(pair[0], pair[1]);
                }
            } else if (args[i].startsWith("+")) {
                installTheme(app, pair[0], pair[1]);
            } else if (args[i].contains("://")) {
                // Reached only once @ and + are ruled out, so a plain key=value whose value
                // contains "://" is taken as a data Uri.
                intent.setData(Uri.parse(args[i]));
            } else {
                // Split again from the whole argument, since a plain extra has no marker to drop.
                pair = args[i].split("=", 2);
                intent.putExtra(pair[0], pair[1]);
            }
        }
        // Committed before the activity is built, so its onCreate already sees the settings.
        settings.commit();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // Takes started services in order, including any that a running service starts, until none
        // is left.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Service service = Robolectric.buildService(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Service.class), started).create().startCommand(0, 1).get();
            if (service instanceof IntentService) {
                // An IntentService does its work on its own looper; idling that looper runs
                // onHandleIntent before the activity goes on.
                shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
            }
        }
        // Delivers broadcasts and posted work from the services before start and resume.
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.start().postCreate(null).resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; target/ must already exist, or FileOutputStream
        // throws.
        String file = "target/" + type.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /**
     * Registers a fake installed package whose activity <package>.Theme answers ACTION_THEMES. The
     * installed list then shows it under the label, and the online list's getPackageInfo finds it.
     */
    static void installTheme(Application app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName theme = new ComponentName(packageName, packageName + ".Theme");
        pm.addActivityIfNotPresent(theme);
        pm.addIntentFilterForActivity(theme, new IntentFilter(ThemeInstalledView.ACTION_THEMES));
    }

    private static void print(View view) {
        // Hidden TextViews are skipped, and views that are neither TextViews nor groups print
        // nothing.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
