/*
 * Decodes one channel's logo bytes off the main thread and stores the bitmap in the adapter's
 * cache under the channel id. It then shows the bitmap in the row's image view and hides the text
 * placeholder. The image view's tag links the view to the task that currently owns it.
 */
package com.draviria.remote.ui.smartbar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.draviria.remote.util.BackgroundTask;

public class LogoLoadTask extends BackgroundTask<byte[], Void, Bitmap> {

    final ChannelAdapter adapter;

    private final long channelId;

    private final ImageView logoView;

    private final View placeholderView;

    public LogoLoadTask(ChannelAdapter adapter, ImageView logoView,
            View placeholderView, long channelId) {
        super();
        this.adapter = adapter;
        this.logoView = logoView;
        this.placeholderView = placeholderView;
        this.channelId = channelId;
    }

    @Override
    protected void onPreExecute() {
        // Marks the view as owned by this task. A rebind that replaces the tag makes onPostExecute
        // skip this result.
        logoView.setTag(this);
    }

    @Override
    protected Bitmap doInBackground(byte[]... params) {
        byte[] logo = params[0];
        // The result is cached even if the view was rebound, so the next bind for this channel
        // finds it in the cache.
        Bitmap result = BitmapFactory.decodeByteArray(logo, 0, logo.length);
        adapter.bitmapCache.put(Long.valueOf(channelId), result);
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Only apply the result if the view has not been rebound meanwhile
        if (logoView.getTag() == this) {
            logoView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.INVISIBLE);
            logoView.setImageBitmap(bitmap);
            // Clearing the tag means a later bind finds no task to cancel.
            logoView.setTag(null);
        }
    }
}
