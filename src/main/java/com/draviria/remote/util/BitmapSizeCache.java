/*
 * LRU cache of bitmaps keyed by Long, whose capacity counts bytes because sizeOf reports each
 * bitmap's byte size.
 */
package com.draviria.remote.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

/**
 * Cache for bitmaps, sized by their byte count
 * 
 */
public class BitmapSizeCache extends LruCache<Long, Bitmap> {

	public BitmapSizeCache(int maxSizeBytes) {
		super(maxSizeBytes);
	}

	@Override
	protected int sizeOf(Long key, Bitmap value) {
		return bitmapSizeBytes(key, value);
	}

	protected int bitmapSizeBytes(Long key, Bitmap value) {
		int bitmapBytes = 0;
		if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			bitmapBytes = value.getByteCount();
		} else {
			// Row stride times height, e.g. 400 bytes per row and 300 rows give 120000.
			bitmapBytes = value.getRowBytes() * value.getHeight();
		}
		return bitmapBytes;
	}
}
