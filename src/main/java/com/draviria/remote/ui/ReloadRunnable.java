package com.draviria.remote.ui;

/**
 * 
 * Runnable that reloads the channels of the given activity.
 */
class ReloadRunnable implements Runnable {

	final TVRemoteActivity activity;

	ReloadRunnable(TVRemoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs the activity's channel reload, for example when posted to a handler.
		activity.checkStartup();
	}

}
