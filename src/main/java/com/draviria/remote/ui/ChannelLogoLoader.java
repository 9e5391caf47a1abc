/*
 * Decodes one channel's logo bytes off the UI thread and stores the bitmap in the adapter's cache
 * under the channel id. When it completes, it shows the bitmap in the given view and hides the
 * name. The view's tag records which task owns the view.
 */
package com.draviria.remote.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.draviria.remote.util.BackgroundTask;

/**
 * Background task to load a logo image for the channel grid view and set it to the
 * provided view.
 *
 */
public class ChannelLogoLoader extends BackgroundTask<byte[], Void, Bitmap> {
    
    private final ImageView imageView;
    private final View nameView;
    final ChannelGridAdapter adapter;
    private final long channelId;
    
    
    public ChannelLogoLoader(ChannelGridAdapter adapter, ImageView view, View nameView, long channelId) {
        super();
        this.adapter = adapter;
        this.imageView = view;
        this.nameView = nameView;
        this.channelId = channelId;
    }

    @Override
    protected void onPreExecute() {
    	imageView.setTag(this);
    }
    
    @Override
    protected Bitmap doInBackground(byte[]... binaryBlobs) {
        byte[] binaryBlob = binaryBlobs[0];
        Bitmap bitmap = BitmapFactory.decodeByteArray(binaryBlob, 0, binaryBlob.length);
        adapter.bitmapCache.put(Long.valueOf(channelId), bitmap);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
    	// A task whose view has since been tagged with another task leaves the view alone;
    	// clearing the tag afterwards marks the load as finished.
    	if (imageView.getTag() == this) {
    		imageView.setVisibility(View.VISIBLE);
			nameView.setVisibility(View.INVISIBLE);
    		imageView.setImageBitmap(result);
			imageView.setTag(null);
    	}
    }
}
