/*
 * Produces a blurred, downscaled copy of the part of a bitmap that lies under a given view, using
 * the RenderScript support library's intrinsic blur. The constructor sets up the RenderScript
 * context and the blur script and records whether that worked. blur first draws the view's region
 * into a smaller bitmap and then blurs it into a new bitmap; when RenderScript could not be set
 * up, blur returns null.
 */
package com.draviria.remote.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class BitmapBlurrer {
	
	/**
	 * Both settings are static, so every instance uses the radius and downscale passed to the most
	 * recent constructor.
	 */
	private static float blurRadius;
	private static float downscale;
	private RenderScript renderScript;
	private ScriptIntrinsicBlur blurScript;
	
	private boolean supported = false;
	
	/**
	 * @param blurRadius radius handed to the blur script
	 * @param downscale factor the view's size is divided by before blurring
	 */
	public BitmapBlurrer(Context context, float blurRadius, float downscale) {
		try {
			renderScript = RenderScript.create(context);
			blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
			supported = true;
		}catch(RuntimeException e) {
			supported = false;
		} catch(NoClassDefFoundError e) {
			supported = false;
		}
		BitmapBlurrer.blurRadius = blurRadius;
		BitmapBlurrer.downscale = downscale;
	}
	
	public boolean isSupported() {
		return supported;
	}
	
	public Bitmap blur(Context context, Bitmap bitmap, View clipView) {
		
		Bitmap out = null;
		
		if (bitmap == null)
			return null;
		
		bitmap = drawDownscaled(context, bitmap, clipView);
		
		if (supported) {
			// The output is a separate mutable bitmap with the same config, because the script
			// reads the input allocation and writes the output one.
			out = bitmap.copy(bitmap.getConfig(), true);
			Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
			Allocation output = Allocation.createFromBitmap(renderScript, out);
			blurScript.setRadius(blurRadius);
			blurScript.setInput(input);
			blurScript.forEach(output);
			output.copyTo(out);
		}
		
		return out;
	}
	
	private Bitmap drawDownscaled(Context context, Bitmap bitmap, View clipView) {
		// The target size is the view's measured size divided by downscale and truncated; a
		// 400x300 view with downscale 4 gives 100x75.
		Bitmap bitmap2 = Bitmap.createBitmap(
				(int) (clipView.getMeasuredWidth()/downscale),
				(int) (clipView.getMeasuredHeight()/downscale), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap2);
		// Translating by the view's offset and then scaling maps the source pixel at the view's
		// top-left corner to (0,0); with left 50, top 100 and downscale 4, the shift is (-12.5,
		// -25).
		canvas.translate(-clipView.getLeft()/downscale, -clipView.getTop()/downscale);
		canvas.scale(1/downscale, 1/downscale);
		Paint paint = new Paint();
		// Bitmap filtering smooths the reduced image.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return bitmap2;
	}
}
