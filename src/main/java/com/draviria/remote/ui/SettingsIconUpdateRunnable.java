/*
 * Wraps the activity's settings icon refresh as a Runnable that can be posted and run later; the
 * activity reference is held until then.
 */
package com.draviria.remote.ui;

/**
 * 
 * Runnable that updates the settings icon of the given activity.
 */
class SettingsIconUpdateRunnable implements Runnable {

	final TVRemoteActivity activity;

	SettingsIconUpdateRunnable(TVRemoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Updates the activity's settings icon when this runnable is executed.
		activity.updateSettingsIcon();
	}

}
