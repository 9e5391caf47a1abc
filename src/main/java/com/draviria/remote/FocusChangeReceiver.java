/*
 * Broadcast receiver that starts or stops the application's motion detector when the app moves
 * between foreground and background, and records the new state.
 */
package com.draviria.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draviria.remote.util.AppUtils;

/**
 * Starts or stops the motion sensor when the app's foreground state changes
 */
class FocusChangeReceiver extends BroadcastReceiver {

	/**
	 * Held so the receiver can reach the application's package-private motionDetector and
	 * inForeground fields.
	 */
	final RemoteApplication app;

	FocusChangeReceiver(RemoteApplication application) {
		app  = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		final boolean inForeground = AppUtils.isAppInForeground(context);
		// Acts only when the measured state differs from the last recorded one, so repeated
		// broadcasts with no change do nothing.
		if (inForeground != app.inForeground.get()) {
			// While the detector is inactive, a focus change neither starts it nor updates the
			// recorded state.
			if (app.motionDetector.isActive()) {
			if (inForeground) {
				app.motionDetector.start();
			} else {
				app.motionDetector.stop();
			}
			app.inForeground.set(inForeground);
			}
		}
	}
}
