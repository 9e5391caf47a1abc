/*
 * Wraps the activity's startup check as a Runnable that can be posted and run later; the activity
 * reference is held until then.
 */
package com.draviria.remote.ui;

/**
 * 
 * Runnable that runs the given activity's startup check (tutorial first, else an import link).
 */
class StartupCheckRunnable implements Runnable {

	final TVRemoteActivity activity;

	StartupCheckRunnable(TVRemoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs the activity's startup check, for example when posted to a handler.
		activity.checkStartup();
	}

}
