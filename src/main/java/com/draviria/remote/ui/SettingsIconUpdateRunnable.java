package com.draviria.remote.ui;

/**
 * 
 * Runnable that runs the deferred tasks of the given activity.
 */
class SettingsIconUpdateRunnable implements Runnable {

	final TVRemoteActivity activity;

	SettingsIconUpdateRunnable(TVRemoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs the activity's deferred tasks when this runnable is executed.
		activity.updateSettingsIcon();
	}

}
