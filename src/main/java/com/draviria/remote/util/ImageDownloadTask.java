/*
 * Downloads one image URL off the main thread, scales it with BitmapUtils.scaleBitmap, stores it
 * in the BitmapUtils cache under that URL and shows it in the ImageView. Any failure, including
 * running out of memory, produces a null bitmap and leaves the view untouched.
 */
package com.draviria.remote.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * ImageDownloadTask is responsible for downloading an image from the network
 * without blocking the main thread 
 */
class ImageDownloadTask extends BackgroundTask<String,Void,Bitmap> {
	
	private final ImageView imageView;
	private final Context context;
	
	public ImageDownloadTask(Context context, ImageView imageView) {
		this.context = context;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		URL url;
		Bitmap bitmap = null;
		try {
			// Only the first URL passed to the task is used.
			url = new URL(urls[0]);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();    
		    connection.setDoInput(true);
		    connection.connect();
		    InputStream input = connection.getInputStream();
		    // decodeStream returns null for data it cannot decode; scaleBitmap then throws, and
		    // the general catch leaves the result null.
		    Bitmap downloaded = BitmapFactory.decodeStream(input);
		    input.close();
		    connection.disconnect();

		    bitmap = BitmapUtils.scaleBitmap(context, downloaded);
	
		    // Only images that were scaled successfully are cached.
		    BitmapUtils.cache.put(urls[0], bitmap);
			
		} catch(MalformedURLException e) {
		} catch(IOException e) {
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			// Asks for a garbage collection after running out of memory; the task still returns
			// null.
			System.gc();
		}
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
		    imageView.setImageBitmap(result);
		    // The bitmap is also stored as the view's tag.
		    imageView.setTag(result);
		}
	}
}
