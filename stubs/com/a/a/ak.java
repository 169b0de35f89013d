/*
 * Stand-in for the image loader: ak.a(context), then a(String) or a(Uri), then e() gives the
 * Bitmap. It hands on to Picasso, which fetches http, file and content Uris; e() blocks, so it is
 * called off the main thread.
 */
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

public class ak {
    private final Picasso picasso;
    private RequestCreator request;

    private ak(Context context) {
        picasso = Picasso.with(context);
    }

    public static ak a(Context context) {
        return new ak(context);
    }

    public ak a(String uri) {
        request = picasso.load(uri);
        return this;
    }

    public ak a(Uri uri) {
        request = picasso.load(uri);
        return this;
    }

    /** The picture, or IOException when it can't be had. */
    public Bitmap e() throws IOException {
        return request.get();
    }
}
