/*
 * Blurs a snapshot of the activity's content view off the main thread and installs the result as
 * the background view's backdrop. onPreExecute captures the snapshot, doInBackground blurs it
 * through the activity's blurrer, and onPostExecute shows the blur (or a dim color when the
 * blurrer returns null) and then calls back into the activity to start the fade.
 */
package com.draviria.remote.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;

import com.draviria.remote.R;
import com.draviria.remote.util.AppUtils;

class BackgroundBlurTask extends AsyncTask<Bitmap, Void, Bitmap> {
    final BaseActivity activity;
    private Bitmap cachedBitmap;

    @Override
    protected Bitmap doInBackground(Bitmap[] bitmaps) {
        return blurInBackground(bitmaps);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onBlurred(result);
    }

    BackgroundBlurTask(BaseActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
        activity.contentView.setBackgroundResource(R.drawable.background);
        // Captured on the main thread because the background step reads this field and ignores its
        // execute arguments.
        this.cachedBitmap = activity.contentView.getDrawingCache();
    }

    protected Bitmap blurInBackground(Bitmap... params) {
        Bitmap blurred = activity.blurrer.blur(activity, this.cachedBitmap, this.activity.contentView);
        // Dropped once blurred so the task stops holding the snapshot.
        this.cachedBitmap = null;
        return blurred;
    }

    protected void onBlurred(Bitmap blurred) {
        if (blurred != null) {
            Drawable background;
            // setBackground exists only from API 16, so older releases use setBackgroundDrawable
            // with the same drawable.
            if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
                background = new BitmapDrawable(this.activity.getResources(), blurred);
                this.activity.backgroundView.setBackground(background);
            } else {
                background = new BitmapDrawable(this.activity.getResources(), blurred);
                this.activity.backgroundView.setBackgroundDrawable(background);
            }
        } else {
            this.activity.backgroundView.setBackgroundColor(this.activity.getResources().getColor(R.color.dim_background_color));
        }

        // Resource id 0 removes the temporary background set in onPreExecute.
        this.activity.contentView.setBackgroundResource(0);
        this.activity.onBackgroundBlurred();
    }
}
