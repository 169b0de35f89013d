/*
 * Tests the wallpaper cropper activity under Robolectric with native graphics. It is opened on a
 * picture file, a content Uri, or an online bean served by a local HTTP server. Helpers read the
 * shown bitmap by reflection and turn the crop rectangle into a ratio against the screen's shape.
 * They also poll the main looper while background work finishes. The tests cover crop ratios,
 * setting and saving, fetch and decode failures, cancelling, refresh and the night theme.
 */
package com.ol.launcher.theme.store;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.launcher.ol.R;
import com.ol.launcher.setting.data.SettingData;
import com.ol.launcher.theme.store.beans.WallpaperDataBeans;
import com.ol.launcher.theme.store.config.Config;
import com.ol.launcher.theme.store.util.WallpaperUtil;
import com.ol.launcher.util.WallpaperUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperCropperActivityTest {
    private static final File PICTURE = new File("stubs/store/wallpaper.png").getAbsoluteFile();
    private static final Intent PICTURE_URI = new Intent().setData(Uri.fromFile(PICTURE));
    private final Application app = RuntimeEnvironment.getApplication();

    private WallpaperCropperActivity open(Intent intent) {
        // Copies the given Intent before setting the class, so shared ones such as PICTURE_URI
        // stay unchanged.
        return Robolectric.buildActivity(WallpaperCropperActivity.class,
                new Intent(intent).setClass(app, WallpaperCropperActivity.class)).setup().get();
    }

    private static Bitmap shown(WallpaperCropperActivity activity) {
        // mBitmap is the crop view's private field, read by reflection.
        return ReflectionHelpers.getField(activity.image, "mBitmap");
    }

    /**
     * Crop shape divided by screen shape, so 2 means twice as wide as the screen. E.g. on a
     * 480×800 screen a 960×800 crop gives 1.2 × 800 / 480 = 2. It uses the screen size that Config
     * holds.
     */
    private static float cropRatio(WallpaperCropperActivity activity) {
        RectF crop = activity.image.getActualCropRect();
        return crop.width() / crop.height() * Config.heightPixels / Config.widthPixels;
    }

    /**
     * Polls at most 200 times, 50 ms apart, about 10 s in all, idling the main looper each round
     * so results posted from background threads run. On timeout it returns quietly and leaves the
     * next assertion to fail.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Serves the store's picture at /wallpaper.png and gives a bean for the path. */
    private static WallpaperDataBeans online(String path) throws Exception {
        byte[] picture = Files.readAllBytes(PICTURE.toPath());
        // Port 0 takes a free port on the loopback address. Only /wallpaper.png is served, so
        // other paths such as /missing.png get the server's 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wallpaper.png", exchange -> {
            // The body length is sent up front, and close ends the exchange.
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        server.start();
        WallpaperDataBeans bean = new WallpaperDataBeans();
        bean.WallpaperName = "teal";
        bean.WallpaperUri = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // The thumbnail Uri is the picture itself unless a test changes it.
        bean.WallpaperThumbUri = bean.WallpaperUri;
        return bean;
    }

    @Test
    public void pictureShowsAtTheScrollingRatioAndStaticChangesIt() {
        WallpaperCropperActivity activity = open(PICTURE_URI);
        // The decoded bitmap itself, not a copy, is what the crop view shows.
        assertSame(activity.bm, shown(activity));
        // Opens at the scrolling ratio 2; the static_type button changes it to the screen's shape,
        // 1.
        assertEquals(2f, cropRatio(activity), 0.01f);
        activity.findViewById(R.id.static_type).performClick();
        assertEquals(1f, cropRatio(activity), 0.01f);
    }

    @Test
    public void contentUriIsReadThroughItsDataColumn() {
        Uri content = Uri.parse("content://gallery/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList("_data"));
        // _data is MediaStore's data column, holding the file path that
        // WallpaperUtil.getFilePathForUri reads.
        cursor.setResults(new Object[][]{{PICTURE.getPath()}});
        shadowOf(app.getContentResolver()).setCursor(content, cursor);
        assertNotNull(shown(open(new Intent().setData(content))));
    }

    @Test
    public void settingScalesTheCropSavesTheSizeAndCopiesThePictureOnce() throws Exception {
        WallpaperCropperActivity activity = open(PICTURE_URI);
        activity.findViewById(R.id.wallpaperset).performClick();
        waitUntil(activity::isFinishing);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper is scaled to the screen height, and the suggested width saved is twice the
        // screen width, matching the scrolling ratio 2.
        assertEquals(Config.heightPixels, wallpaper.getHeight());
        assertEquals(2 * Config.widthPixels, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt(WallpaperUtils.PREF_SUGGEST_WALLPAPER_WIDTH, 0));
        // The picture is copied unchanged, with the same byte count, under its own file name, and
        // a thumbnail goes under thumb/.
        assertEquals(PICTURE.length(), new File(WallpaperUtil.Path + "wallpaper.png").length());
        assertTrue(new File(WallpaperUtil.Path + "thumb/wallpaper.png").exists());
        // Once the copy exists, saving the same Uri again returns false.
        assertFalse(WallpaperCropperActivity.saveWallpaper(app, PICTURE_URI.getData(), false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries RESULT_OK and an order extra of finish for the caller.
        assertEquals("finish", shadowOf(activity).getResultIntent().getStringExtra("order"));
    }

    @Test
    public void onlineWallpaperIsFetchedSetAndSavedAsJpgAndThumb() throws Exception {
        // The first online wallpaper: no wallpaper folder yet.
        File[] folders = {new File(WallpaperUtil.Path + "thumb/"), new File(WallpaperUtil.Path)};
        // Empties and deletes thumb/ before its parent, since File.delete removes only empty
        // folders; a missing folder gives no files to list.
        for (File folder : folders) {
            for (File file : folder.exists() ? folder.listFiles() : new File[0]) {
                file.delete();
            }
            folder.delete();
        }
        // The bean travels as a Serializable extra; once its picture is shown, the watting view
        // must be GONE.
        WallpaperCropperActivity activity = open(new Intent().putExtra("wallpaper_data", online("/wallpaper.png")));
        waitUntil(() -> shown(activity) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.watting).getVisibility());
        activity.findViewById(R.id.wallpaperset).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Config.heightPixels, shadowOf(WallpaperManager.getInstance(app))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
        // Saved names come from WallpaperName: teal.jpg for the picture and thumb/teal.png for the
        // thumbnail.
        assertTrue(new File(WallpaperUtil.Path + "teal.jpg").length() > 0);
        assertTrue(new File(WallpaperUtil.Path + "thumb/teal.png").length() > 0);
    }

    @Test
    public void failedFetchClosesWithAToast() throws Exception {
        // /missing.png draws a 404, and the activity closes showing the quoted toast.
        WallpaperCropperActivity activity = open(new Intent().putExtra("wallpaper_data", online("/missing.png")));
        waitUntil(activity::isFinishing);
        assertEquals("Ooops! Time Out,try agian please!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadablePictureAndFailedSettingShowTheirToasts() throws Exception {
        // pom.xml is not an image, so decoding fails with the can't-load toast. Setting is still
        // tried and ends with the set-failure toast once the waiting view turns invisible.
        WallpaperCropperActivity activity = open(new Intent().setData(Uri.fromFile(new File("pom.xml"))));
        assertEquals(app.getString(R.string.error_can_t_load_photo), ShadowToast.getTextOfLatestToast());
        View waiting = activity.findViewById(R.id.watting);
        activity.findViewById(R.id.wallpaperset).performClick();
        waitUntil(() -> waiting.getVisibility() == View.INVISIBLE);
        assertEquals(app.getString(R.string.error_set_wallpaper_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSaveOfAnOnlineWallpaperShowsItsToast() throws Exception {
        WallpaperDataBeans bean = online("/wallpaper.png");
        // Only the thumbnail Uri points at the missing path; the picture itself still loads.
        bean.WallpaperThumbUri = bean.WallpaperUri.replace("wallpaper.png", "missing.png");
        WallpaperCropperActivity activity = open(new Intent().putExtra("wallpaper_data", bean));
        waitUntil(() -> shown(activity) != null);
        View waiting = activity.findViewById(R.id.watting);
        activity.findViewById(R.id.wallpaperset).performClick();
        waitUntil(() -> waiting.getVisibility() == View.INVISIBLE);
        assertEquals(app.getString(R.string.error_set_wallpaper_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndTheUpArrowCancel() {
        WallpaperCropperActivity activity = open(PICTURE_URI);
        // The back button cancels with RESULT_CANCELED; the Up arrow, android.R.id.home, also
        // finishes.
        activity.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        activity = open(PICTURE_URI);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshShowsTheDecodedPictureAgain() {
        WallpaperCropperActivity activity = open(PICTURE_URI);
        // Null goes to the CropImageView method that shows a picture, so refresh must show bm
        // again, the same instance.
        activity.image.a((Bitmap) null);
        activity.findViewById(R.id.fresh).performClick();
        assertSame(activity.bm, shown(activity));
    }

    @Test
    public void nightThemeActionBarAndStatusBar() {
        // Night mode is stored before open. The window must get a dark background, the action bar
        // a home-as-up arrow and the status bar setting_primary_color.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(SettingData.PREF_NIGHT_MODE_ENABLE, true).commit();
        WallpaperCropperActivity activity = open(new Intent());
        ColorDrawable background = (ColorDrawable) activity.getWindow().getDecorView().getBackground();
        assertTrue(Color.luminance(background.getColor()) < 0.5f);
        assertTrue((activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(app.getColor(R.color.setting_primary_color), activity.getWindow().getStatusBarColor());
    }
}
