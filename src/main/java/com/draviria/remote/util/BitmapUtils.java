/*
 * Helpers for loading, sizing, capturing and encoding bitmaps. loadImage fills an ImageView from
 * an in-memory map keyed by URL, or starts an ImageDownloadTask on the thread pool; that task
 * scales the download with scaleBitmap and stores it in the map. decodeSampledFile and scaleBitmap
 * both size images against the image_size resource, read as an integer.
 */
package com.draviria.remote.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.ralteza.AppResourceIds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Bitmap Utility Class
 */
public class BitmapUtils {

    /**
     * Filled by ImageDownloadTask and emptied only by clearCache; entries are never evicted in any
     * other way.
     */
    static HashMap<String,Bitmap> cache = new HashMap<String, Bitmap>();

    public static void loadImage(String url, Context context, ImageView imageView) {
        // A cached URL is shown at once; otherwise the view stays as it is until the download
        // finishes, and a failed download leaves it unchanged.
        if (cache.containsKey(url))
            imageView.setImageBitmap(cache.get(url));
        else
            new ImageDownloadTask(context, imageView).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, url);
    }

    public static void clearCache() {
        cache.clear();
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }


    public static Bitmap decodeSampledFile(Context context, File file) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the dimensions into options and allocates no pixels.
            options.inJustDecodeBounds = true;

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            int inSampleSize = 1;
            int limitSize = Integer.valueOf(context.getString(AppResourceIds.image_size));
            // The sample size doubles while both halved sides stay at or above image_size; for a
            // 1000x800 file and a limit of 200 it goes 1, 2, 4 and stops, so the decode is about
            // 250x200.
            while (options.outWidth / inSampleSize / 2 >= limitSize && options.outHeight / inSampleSize / 2 >= limitSize)
                inSampleSize *= 2;

            // Fresh options, so the second decode returns pixels instead of bounds only.
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;

            inputStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (IOException ignored) {

        }
        // Null when the file does not exist or cannot be read.
        return bitmap;
    }

    public static Bitmap captureView(View screen) {
        Bitmap bitmap = null;
        if (screen != null) {
            screen.setDrawingCacheEnabled(true);
            screen.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            if (screen.getDrawingCache() != null) {
                // Copies the drawing cache so the result survives destroyDrawingCache below; the
                // result is null when the view or its cache is null.
                bitmap = Bitmap.createBitmap(screen.getDrawingCache());
            }
            screen.buildDrawingCache();
            screen.destroyDrawingCache();
            screen.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }


    public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        // Both targets come from the same resource, so the target is a square of image_size.
        int destHeight = Integer.valueOf(context.getString(AppResourceIds.image_size));
        int destWidth = Integer.valueOf(context.getString(AppResourceIds.image_size));
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // Taking the larger ratio makes the shorter side equal image_size and keeps the aspect
        // ratio; 400x200 with a size of 100 gives a scale of 0.5 and a 200x100 result. Smaller
        // images are enlarged.
        float scale = Math.max((float) destHeight / srcHeight, (float) destWidth / srcWidth);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The last argument turns off filtering for the scaled copy.
        return Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, false);
    }

}
