/*
 * Loads images into ImageViews from http(s) URLs or local paths, optionally cut to a circle or
 * given rounded corners, and adds image files to the system gallery. load shows a cached bitmap at
 * once, or else the placeholder. It then decodes on a three-thread pool, shapes the bitmap, caches
 * it under mode plus URL, and posts it to the main thread. The view's tag records the latest key,
 * so a result that arrives after the view was rebound is dropped.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.zenroto.yunlianjiahui.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's SDK image loader (no image library): the placeholder is shown first, the
 * image is read on a background thread (HttpURLConnection or a local file) and set on the main
 * thread; the circle and round variants draw through a rounded bitmap.
 */
public class ImageUtils {

    /**
     * The mode prefixes the cache key, so the same URL in different shapes is cached separately.
     */
    private static final int MODE_PLAIN = 0;
    private static final int MODE_CIRCLE = 1;
    private static final int MODE_ROUND = 2;

    /**
     * Three daemon worker threads run every decode and download, and further requests wait in the
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "ImageUtils");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The memory cache is bounded by an eighth of the heap limit, measured in bytes; for example,
     * a 256 MB heap gives a 32 MB cache.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Charged by byte count, in the same unit as the cache limit.
            return value.getByteCount();
        }
    };

    public static void loadImage(Context context, int placeholder, String url, ImageView imageView) {
        load(context, placeholder, url, imageView, MODE_PLAIN);
    }

    public static void loadCircleImage(Context context, int placeholder, String url, ImageView imageView) {
        load(context, placeholder, url, imageView, MODE_CIRCLE);
    }

    public static void loadRoundImage(Context context, int placeholder, String url, ImageView imageView) {
        load(context, placeholder, url, imageView, MODE_ROUND);
    }

    /**
     * Adds the image file to the system gallery.
     */
    public static void saveToGallery(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // On API 29 and up, a MediaStore row is inserted and the file is streamed into it; earlier
        // versions ask the media scanner to index the file where it is.
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri);
                 InputStream in = new FileInputStream(file)) {
                if (out == null) {
                    return;
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // A failed copy deletes the inserted row, so no empty entry stays in the gallery.
                context.getContentResolver().delete(uri, null, null);
            }
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    private static void load(Context context, final int placeholder, final String url, final ImageView imageView,
                             final int mode) {
        if (imageView == null) {
            return;
        }
        // Corner radius of 5dp for round mode, or 0 without a context; for example, density 3
        // gives 15.5, which truncates to 15 px.
        final int radius = context == null ? 0 : DensityUtils.dip2px(context, 5);
        // Example: mode 1 with URL a.png gives the key 1|a.png.
        final String key = mode + "|" + url;
        // The tag is set before any early return, so a load still in flight for this view can tell
        // it is stale.
        imageView.setTag(R.id.huahan_image_url, key);
        // Empty URLs skip the cache lookup, since they are never loaded or cached.
        Bitmap cached = TextUtils.isEmpty(url) ? null : CACHE.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Without a placeholder the old image is cleared, so a recycled view does not keep showing
        // an earlier picture.
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        } else {
            imageView.setImageDrawable(null);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = decode(url);
            // Failed decodes are not cached, so the next call for the same key tries again.
            if (bitmap != null) {
                if (mode == MODE_CIRCLE) {
                    bitmap = rounded(bitmap, -1);
                } else if (mode == MODE_ROUND) {
                    bitmap = rounded(bitmap, radius);
                }
                CACHE.put(key, bitmap);
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                // the view may have been rebound to another URL meanwhile (list recycling)
                if (result != null && key.equals(imageView.getTag(R.id.huahan_image_url))) {
                    imageView.setImageBitmap(result);
                }
            });
        });
    }

    private static Bitmap decode(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            return BitmapFactory.decodeFile(path);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setInstanceFollowRedirects(true);
            // Only 2xx statuses are decoded; for example, 404 gives 404/100 = 4, and the method
            // returns null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            // Disconnecting in finally releases the connection on every path, including early
            // returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * radius < 0 draws a circle over the centred square of the bitmap.
     */
    private static Bitmap rounded(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap src = source;
        if (radius < 0) {
            // Circle mode crops the centred square first; for example, 300x200 becomes 200x200,
            // starting at x 50, y 0.
            int size = Math.min(width, height);
            src = Bitmap.createBitmap(source, (width - size) / 2, (height - size) / 2, size, size);
            width = size;
            height = size;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader fills the output at the source's own size, so the rounded rectangle shows the
        // source pixels one to one.
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, width, height);
        // A radius of half the side turns the rounded square into a circle; for example, a side of
        // 200 gives a radius of 100.
        float r = radius < 0 ? width / 2f : radius;
        canvas.drawRoundRect(rect, r, r, paint);
        return output;
    }
}
