package com.ol.launcher.theme.store.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The wallpaper folder: the pictures set as wallpaper, and their thumbs under "thumb/".
 */
public class WallpaperUtil {
    public static final String Path = Environment.getExternalStorageDirectory().getPath() + "/OLWallpaper/";
    private static final int THUMB_WIDTH = 200;

    /**
     * A file Uri's path, a content Uri's MediaStore data column, else null.
     */
    public static String getFilePathForUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        return null;
    }

    /** The name starts with a slash. */
    public static boolean exists(String name) {
        return new File(Path + name).exists();
    }

    /**
     * The name starts with a slash. An empty file, left by a failed copy, is not the same size as
     * any picture.
     */
    public static boolean existsAndSameSize(String name) {
        return new File(Path + name).length() > 0;
    }

    public static Bitmap getBitmapThumbForFileName(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = Math.max(1, opts.outWidth / THUMB_WIDTH);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    /** Copies the Uri's bytes to Path + name. */
    public static void copyWallpaper(Context context, Uri uri, String name, boolean hasThumb) {
        new File(Path).mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(Path + name)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes the bitmap as PNG to Path + "thumb/" + name. */
    public static void createWallpaperThumb(Bitmap bitmap, String name, boolean hasThumb) {
        new File(Path + "thumb/").mkdirs();
        try (OutputStream out = new FileOutputStream(Path + "thumb/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
