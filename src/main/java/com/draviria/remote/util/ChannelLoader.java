/*
 * Contract for a loader that steps through a channel cursor and reports each logo to LogoListener
 * instances.
 */
package com.draviria.remote.util;

import android.database.Cursor;

public interface ChannelLoader {
	void addListener(LogoListener listener);
	void removeListener(LogoListener listener);
	void start();
	void stop();
	void release();
	void swapCursor(Cursor cursor);
	boolean isRunning();
}
