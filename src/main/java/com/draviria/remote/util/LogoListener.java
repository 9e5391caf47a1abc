package com.draviria.remote.util;

import android.graphics.Bitmap;

/**
 * onLogoLoaded and onLoadFinished2 arrive on the loader thread.
 */
public interface LogoListener {
	void onLogoLoaded(String channelId, Bitmap logo);
	void onLoadStarted();
	void onLoadFinished2();
	void onLoadStopped();
}
