/*
 * Main application class that extends the base setup with a motion detector, a smart bar
 * connector, a bitmap blurrer, an app store and a bitmap cache sized from the heap limit. onCreate
 * registers a connectivity receiver and a focus receiver, and onTerminate unregisters both,
 * unbinds the TV service and empties the cache. Activities use the sensor methods to add and
 * remove motion listeners and to switch the detector on or off.
 */
package com.draviria.remote;

import android.app.ActivityManager;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.apps.AppStore;
import com.draviria.remote.apps.AppStoreImpl;
import com.draviria.remote.cloud.ParseDataSource;
import com.draviria.remote.cloud.RemoteDataSource;
import com.draviria.remote.screen.MotionDetector;
import com.draviria.remote.screen.MotionListener;
import com.draviria.remote.ui.smartbar.SmartActionBarServiceImpl;
import com.draviria.remote.ui.smartbar.SmartBarConnector;
import com.draviria.remote.ui.smartbar.SmartBarControl;
import com.draviria.remote.util.BitmapBlurrer;
import com.draviria.remote.util.BitmapSizeCache;
import com.draviria.remote.util.ChannelConstants;
import com.draviria.remote.util.ConnectivityReceiver;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteApplication extends BaseRemoteApplication {
	/**
	 * Last recorded foreground state, read and updated by FocusChangeReceiver.
	 */
	AtomicBoolean inForeground;
	private SmartBarConnector smartBar;
	private BitmapBlurrer bitmapBlurrer;
	private ParseDataSource dataSource;
	private ConnectivityReceiver connectivityReceiver;
	/**
	 * Package-private so FocusChangeReceiver can start and stop it.
	 */
	MotionDetector motionDetector;
	private FocusChangeReceiver focusReceiver;
	private AppStore appStore;

	@Override
	public void onCreate() {

        //load the class by name if it exists
        try {
            // Class.forName also runs the class's static initializer when the class is found.
            Class.forName("com.draviria.remote.k.c");
        } catch (ClassNotFoundException ignored) {
            // not a big deal class may not exist
        }
            // Must run first: it creates remoteController, which onTerminate shuts down. Until
            // dataSource is assigned below, getDataStore returns null.
            super.onCreate();
			// Starts false, so the first broadcast that finds the app in the foreground counts as
			// a change.
			inForeground = new AtomicBoolean(false);
			smartBar = new SmartBarConnector(this, SmartActionBarServiceImpl.class);
			motionDetector = new MotionDetector(this);
			// The stored setting decides whether the detector reacts to focus changes at all.
			motionDetector.setActive(isSensorEnabled());
			bitmapBlurrer = new BitmapBlurrer(this, 8.0F, 3.0F);
			// The base created a ParseDataSource, so the cast holds; super is needed because this
			// class overrides getDataStore to return this field.
			dataSource = (ParseDataSource) super.getDataStore();
			connectivityReceiver = new ConnectivityReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			registerReceiver(connectivityReceiver, filter);
			focusReceiver = new FocusChangeReceiver(this);
			IntentFilter focusFilter = new IntentFilter();
			// The focus receiver only gets broadcasts carrying this exact action string.
			focusFilter.addAction("ACTION_FOCUS_CHANGED");
			registerReceiver(focusReceiver, focusFilter);
			appStore = new AppStoreImpl(this);
			// Must run before any low-memory callback or termination, both of which dereference
			// memoryCache.
			initMemoryCache();
			ensureDataDirectory();
			Analytics.initialize(this);
	}

	public void ensureDataDirectory() {
		// mkdir creates only the last path element, so nothing is created if the parent directory
		// is missing; its result is not checked.
		File channelFolder = new File(ChannelConstants.channelDirectory);
		if (!channelFolder.exists()) {
			channelFolder.mkdir();
		}
	}

	private boolean isSensorEnabled() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to false when the setting has never been saved.
		return settings.getBoolean(getString(R.string.settings_key_sensor), false);
	}

	/**
	 * Sizes the cache at half the per-app heap limit in bytes: a memory class of 64 MB gives
	 * 67,108,864, so the cache max is 33,554,432.
	 */
	private void initMemoryCache() {
		ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
		int MEM_CACHE_DIVIDER = 2;

		int memClass = am.getMemoryClass();
		int cacheSize = memClass * 1024 * 1024;
		memoryCache = new BitmapSizeCache(cacheSize / MEM_CACHE_DIVIDER);
	}

	public AppStore getAppStore() {
		return appStore;
	}

	public BitmapBlurrer getBitmapBlurrer() {
		return bitmapBlurrer;
	}

	@Override
	public RemoteDataSource getDataStore() {
		return dataSource;
	}

	public void addSensorListener(MotionListener motionListener) {
		motionDetector.addListener(motionListener);
	}

	/**
	 * Changes only the detector's active state; the saved preference read at startup is not
	 * updated here.
	 */
	public void setSensorEnabled(final boolean isEnabled) {
		motionDetector.setActive(isEnabled);
	}

	/**
	 * Sensor listener must unregister
	 */
	public void removeSensorListener(MotionListener motionListener) {
		motionDetector.removeListener(motionListener);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Integer division: a max of 33,554,432 trims the cache to 11,184,810.
		memoryCache.trimToSize(memoryCache.maxSize() / 3);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Releases both receivers registered in onCreate; remoteController was created by the base
		// onCreate.
		unregisterReceiver(connectivityReceiver);
		unregisterReceiver(focusReceiver);
		remoteController.unbindTvService();
		memoryCache.evictAll();
	}

	public SmartBarControl getSmartBar() {
		return smartBar;
	}
}
