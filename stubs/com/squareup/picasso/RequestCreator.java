/* Stand-in for Picasso, which this host cannot start; its rules are in Picasso. */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RequestCreator {
    private final String path;
    private final int resourceId;

    RequestCreator(String path, int resourceId) {
        this.path = path;
        this.resourceId = resourceId;
    }

    public void into(ImageView target) {
        into(target, null);
    }

    public void into(final ImageView target, final Callback callback) {
        if (resourceId != 0) {
            target.setImageResource(resourceId);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts its own thread, with no memory cache and no cancelling of an earlier
        // request for the same view, unlike Picasso, so a slower earlier download can replace a
        // later image.
        new Thread(() -> {
            try (InputStream input = new URL(path).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(input);
                if (bitmap == null) {
                    throw new IOException("Not an image: " + path);
                }
                main.post(() -> {
                    target.setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            } catch (final Exception e) {
                if (callback != null) {
                    main.post(() -> callback.onError(e));
                }
            }
        }).start();
    }
}
