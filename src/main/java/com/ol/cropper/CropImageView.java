package com.ol.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The wallpaper cropper's crop view, under the short names its callers use.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {
    private static final int GUIDELINES_ON = 2;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The cropped picture. */
    public Bitmap a() {
        return getCroppedImage();
    }

    /** Shows the picture. */
    public void a(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** Sets the crop's aspect ratio. */
    public void a(int x, int y) {
        setAspectRatio(x, y);
    }

    /** Fixes the crop's aspect ratio. */
    public void b() {
        setFixedAspectRatio(true);
    }

    /** Shows the guidelines. */
    public void c() {
        setGuidelines(GUIDELINES_ON);
    }
}
