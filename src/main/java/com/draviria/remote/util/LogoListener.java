package com.draviria.remote.util;

import android.graphics.Bitmap;

/**
 * onLogoLoaded and onZapFinished arrive on the loader thread.
 */
public interface LogoListener {
	void onLogoLoaded(String channelId, Bitmap logo);
	void onLoadStarted();
	void onZapFinished();
	void onLoadStopped();
}
