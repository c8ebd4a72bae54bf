/**
 * Stand-in for Glide (not served here): with(activity).asDrawable().load(url).into(target) fetches
 * the image on a background thread (http(s) through OkHttp, a data: URI's base64 payload, else a
 * file path or file:// URI), decodes it to a BitmapDrawable and hands it to the target on the main
 * thread. On failure nothing is delivered.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Unlike Glide, requests are not tied to the activity's lifecycle and nothing is cached, so each
 * load fetches the image again and a result still reaches the target after the activity is gone.
 */
public final class Glide {

    private static final String TAG = "Glide";
    private static OkHttpClient client;

    private final Activity activity;

    private Glide(Activity activity) {
        this.activity = activity;
    }

    public static Glide with(Activity activity) {
        return new Glide(activity);
    }

    public Request asDrawable() {
        return new Request(activity);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** One image request that yields a Drawable. */
    public static final class Request {

        private final Activity activity;
        private String source;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request load(String source) {
            this.source = source;
            return this;
        }

        /**
         * Glide's into must be called on the main thread and throws otherwise, while this stub
         * accepts a call from any thread.
         */
        public <T extends SimpleTarget<Drawable>> T into(final T target) {
            final String source = this.source;
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] bytes = fetch(source);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap == null) {
                            Log.w(TAG, "cannot decode " + source);
                            return;
                        }
                        final Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                target.onResourceReady(drawable, null);
                            }
                        });
                    } catch (Exception e) {
                        Log.w(TAG, "cannot load " + source, e);
                    }
                }
            }, "glide-load").start();
            return target;
        }

        private static byte[] fetch(String source) throws IOException {
            if (source == null) {
                throw new IOException("no source");
            }
            if (source.startsWith("http://") || source.startsWith("https://")) {
                okhttp3.Request request = new okhttp3.Request.Builder().url(source).build();
                try (Response response = client().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    return response.body().bytes();
                }
            }
            if (source.startsWith("data:")) {
                return Base64.decode(source.substring(source.indexOf(',') + 1), Base64.DEFAULT);
            }
            String path = source.startsWith("file:") ? Uri.parse(source).getPath() : source;
            return Files.readAllBytes(Paths.get(path));
        }
    }
}
