/*
 * Downloads a ParseFile's bytes in the background, decodes them into a bitmap and, on the main
 * thread, puts it into an image view and the owning adapter's cache. The view is held weakly so a
 * pending load does not keep a discarded row alive.
 */
package com.draviria.remote.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.draviria.remote.util.BackgroundTask;
import com.parse.ParseException;
import com.parse.ParseFile;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends BackgroundTask<Void, Void, Bitmap> {
  private final WeakReference<ImageView> imageViewRef;
  private final ParseFile file;
  final BaseParseAdapter adapter;

  public ImageLoadTask(BaseParseAdapter adapter, ImageView imageView, ParseFile file) {
    this.adapter = adapter;
    this.imageViewRef = new WeakReference(imageView);
    this.file = file;
  }

  @Override
  protected Bitmap doInBackground(Void... params) {
    Bitmap bitmap = null;

    try {
      if(this.file != null) {
        byte[] data = this.file.getData();
        // Missing or empty data leaves bitmap null without calling the decoder.
        if(data != null && data.length > 0) {
          bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
      }
    } catch (ParseException e) {
      // a failed download leaves the image empty
    }

    return bitmap;
  }

  @Override
  protected void onPostExecute(Bitmap result) {
    Bitmap bitmap = result;
    // A cancelled task sets null on the view and caches nothing.
    if(this.isCancelled()) {
      bitmap = null;
    }

    if(this.imageViewRef != null) {
      ImageView imageView = this.imageViewRef.get();
      if(imageView != null) {
        imageView.setImageBitmap(bitmap);
      }
    }

    if(bitmap != null) {
      // Keyed by the file, so later binds showing the same file use this bitmap instead of loading
      // again.
      this.adapter.bitmapCache.put(this.file, bitmap);
    }

  }

}
