/*
 * Shows an image in a CropImageView and, on confirm, sets the bitmap it returns as the system
 * wallpaper. The image comes from the intent's data URI, decoded in onCreate, or from a serialized
 * WallpaperDataBeans extra "wallpaper_data" loaded by LoadOnlineImageTask. When both are present,
 * the online result reaches the view after the local one. The helper listeners read and write the
 * package-private fields directly, so onCreate assigns those fields before attaching any listener.
 * The static helpers adjust, saveImage and saveWallpaper are called from ConfirmClickListener's
 * worker thread.
 */
package com.ol.launcher.theme.store;

import android.app.ActionBar;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.b.a.b;
import com.launcher.ol.R;
import com.ol.cropper.CropImageView;
import com.ol.launcher.setting.data.SettingData;
import com.ol.launcher.theme.store.beans.WallpaperDataBeans;
import com.ol.launcher.theme.store.config.Config;
import com.ol.launcher.theme.store.util.WallpaperUtil;
import com.ol.launcher.util.UIUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperCropperActivity extends Activity {

    /**
     * Assigned in onCreate before LoadOnlineImageTask starts and before any listener is attached;
     * all helpers reach the view through this field.
     */
    CropImageView image;

    /**
     * Its checked id picks the dimensions ConfirmClickListener suggests to the WallpaperManager.
     */
    RadioGroup group;

    WallpaperManager manager;

    /**
     * Bitmap decoded from uri; stays null when there is no uri or decoding fails, and
     * RefreshClickListener passes it to the view as is.
     */
    Bitmap bm = null;

    /**
     * Online wallpaper description from the intent; when non-null, its image is loaded in onCreate
     * and saved on confirm.
     */
    WallpaperDataBeans dataBean;

    /**
     * Created in onCreate on the main thread, so messages sent from the confirm worker thread are
     * handled there.
     */
    ErrorHandler mHandler;

    private String filePath;

    /**
     * Intent data; when non-null, confirm also copies the source into the wallpaper folder.
     */
    Uri uri;

    // Scales the bitmap so that its height matches the screen height
    public static Bitmap adjust(Bitmap origBmp) {
        // Aspect ratio is kept and the sizes are truncated. For example, a 3000x2000 bitmap with
        // Config.heightPixels 1000 gives scalerate 2.0 and a 1500x1000 result.
        if (origBmp == null) return null;
        float h = origBmp.getHeight();
        float w = origBmp.getWidth();
        float scalerate = h / Config.heightPixels;
        int desWidth = (int) (w / scalerate);
        int desHeight = (int) (h / scalerate);
        return Bitmap.createScaledBitmap(origBmp, desWidth, desHeight, false);
    }

    /**
     * Writes the same bitmap at quality 100 to Path/<name>.jpg as JPEG and Path/thumb/<name>.png as
     * PNG. What opening, compressing, flushing or closing throws reaches the caller as IOException.
     */
    public static void saveImage(Bitmap image, WallpaperDataBeans data) throws IOException {
        // mkdir creates only the last path element; if the folder still does not exist, opening
        // the stream below throws FileNotFoundException.
        File dirs = new File(WallpaperUtil.Path);
        if (!dirs.exists()) {
            dirs.mkdir();
        }
        File thumbDirs = new File(WallpaperUtil.Path + "thumb/");
        if (!thumbDirs.exists()) {
            thumbDirs.mkdir();
        }
        String jpgName = data.WallpaperName + ".jpg";
        String pngName = data.WallpaperName + ".png";
        File file = new File(dirs, jpgName);
        // Both names come from data.WallpaperName, so saving again under the same name overwrites
        // both files.
        File thumbFile = new File(WallpaperUtil.Path + "thumb/", pngName);
        FileOutputStream fout = null, thumbFo = null;
        try {
            fout = new FileOutputStream(file);
            thumbFo = new FileOutputStream(thumbFile);
            image.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            image.compress(Bitmap.CompressFormat.PNG, 100, thumbFo);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            // A stream that failed to open stays null and is skipped; the thumb stream is closed
            // before the main one.
            if (thumbFo != null) {
                thumbFo.flush();
                thumbFo.close();
            }
            if (fout != null) {
                fout.flush();
                fout.close();
            }
        }
    }

    /**
     * Copies the image behind uri into the wallpaper folder and writes a PNG thumb unless the file
     * is already there. Returns true only when a copy was made; a null uri or unresolved path
     * gives false. hasThumb picks the check: existsAndSameSize when true, exists when false.
     */
    public static boolean saveWallpaper(Context context, Uri uri, boolean hasThumb) {
        boolean save = false;
        if (uri != null) {
            //Copy WallpaperImage to WallpaperPath
            String filePath = WallpaperUtil.getFilePathForUri(context, uri);
            if (filePath != null) {
                int index = filePath.lastIndexOf("/");
                int fileIndex = filePath.lastIndexOf(".");
                // For /sdcard/Pictures/sea.jpg, fileName is "/sea" and filePathTo is "/sea.jpg";
                // both keep the leading slash and are passed as is to WallpaperUtil.
                String fileName = filePath.substring(index, fileIndex);
                String filePathTo = filePath.substring(index);
                boolean isExists = hasThumb ? WallpaperUtil.existsAndSameSize(filePathTo) : WallpaperUtil.exists(filePathTo);
                if (!isExists) {
                    // The thumbnail bitmap is taken from the source path before the copy runs.
                    Bitmap bitmap = WallpaperUtil.getBitmapThumbForFileName(filePath);
                    WallpaperUtil.copyWallpaper(context, uri, filePathTo, hasThumb);
                    WallpaperUtil.createWallpaperThumb(bitmap, fileName + ".png", hasThumb);
                    save = true;
                }
            }
        }
        return save;
    }

    private RadioGroup.OnCheckedChangeListener listener = new GroupCheckListener(this);

    private View.OnClickListener confirmListener = new ConfirmClickListener(this);

    private View.OnClickListener backListener = new BackClickListener(this);

    private View.OnClickListener freshListener = new RefreshClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView to apply to the inflated views.
        if (SettingData.getNightModeEnable(this)) {
            setTheme(R.style.SettingNightTheme);
        }
        setContentView(R.layout.play_wallpaper_cropper_activity);
        manager = WallpaperManager.getInstance(this);
        image = findViewById(R.id.CropImageView);
        ImageView backBtn = findViewById(R.id.back);
        ImageView freshBtn = findViewById(R.id.fresh);
        mHandler = new ErrorHandler(this);
        // Both sources are read from the intent, and either, both or neither may be present.
        uri = getIntent().getData();
        dataBean = (WallpaperDataBeans) getIntent().getSerializableExtra("wallpaper_data");
        if (uri != null) {
            try {
                filePath = WallpaperUtil.getFilePathForUri(this, uri);
                // When Config.memory is below 1000000L, the image is decoded in two passes: first
                // bounds only, then with a sample size that limits the decoded bitmap.
                if (Config.memory < 1000000L) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, opts);
                    int srcWidth = opts.outWidth;
                    int srcHeight = opts.outHeight;
                    if (srcWidth <= Config.widthPixels && srcHeight <= Config.heightPixels) {
                        opts.inSampleSize = 1;
                    } else {
                        // Integer ratios are compared and the larger wins. For example, 4000x3000
                        // on a 1080x1920 screen gives ratios 3 and 1, so inSampleSize is 3.
                        int widthRatio = srcWidth / Config.widthPixels;
                        int heightRatio = srcHeight / Config.heightPixels;
                        opts.inSampleSize = widthRatio > heightRatio ? widthRatio
                                : heightRatio;
                    }
                    opts.inJustDecodeBounds = false;
                    bm = BitmapFactory.decodeFile(filePath, opts);
                } else {
                    bm = BitmapFactory.decodeFile(filePath);
                }
            } catch (Exception e) {
                // finish only schedules closing, so the code below still runs with bm null: the
                // toast shows and the view receives null.
                finish();
            }
            if (bm == null) {
                Toast.makeText(getApplicationContext(),
                        R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
            }
            image.a(bm);
        }
        if (dataBean != null) {
            // Runs on the thread pool rather than the serial default executor, so it does not wait
            // behind other AsyncTasks.
            new LoadOnlineImageTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Uri.parse(dataBean.WallpaperUri));
        }
        image.b();
        // The starting size is the same pair as GroupCheckListener's scroll case, twice the screen
        // width by the screen height.
        image.a(Config.widthPixels * 2, Config.heightPixels);
        image.c();
        group = findViewById(R.id.croppertype);
        // Listeners are attached last, once every field they read has been set.
        group.setOnCheckedChangeListener(listener);
        findViewById(R.id.wallpaperset).setOnClickListener(confirmListener);
        backBtn.setOnClickListener(backListener);
        freshBtn.setOnClickListener(freshListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action bar and status bar setup run only when the window has an action bar.
        if (getActionBar() != null) {
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            UIUtil.setWindowStatusBarColor(getWindow(),
                    getResources().getColor(R.color.setting_primary_color), actionBar.getHeight());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key, finishing this screen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.b(this);
    }
}
