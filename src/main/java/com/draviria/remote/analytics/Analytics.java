/*
 * Gates every analytics call behind a static enabled flag that mirrors the preference
 * "key_tracker_enabled", which defaults to true. initialize must run first: until then enabled is
 * false and every track method sends nothing. Each track method sends one event with value 1 under
 * a fixed category, action and label. setTrackingEnabled saves the choice, switches the library's
 * opt-out and records the switch itself.
 */
package com.draviria.remote.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draviria.remote.device.DeviceType;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;

public class Analytics {

    /**
     * False until initialize or setTrackingEnabled runs.
     */
    private static boolean enabled;

    public static void initialize(Context applicationContext) {
        EasyTracker.getInstance().setContext(applicationContext);
        enabled = isTrackingEnabled(applicationContext);
        // The library opt-out is kept as the inverse of enabled.
        GoogleAnalytics.getInstance(applicationContext).setAppOptOut(!enabled);
    }
    public static final void setTrackingEnabled(Context context, boolean enable) {
        // Sent before the flag changes, because trackAnalyticsOff checks enabled; once the flag is
        // cleared the event would be skipped.
        if (!enable) {
            Analytics.trackAnalyticsOff();
        }
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("key_tracker_enabled", enable);
        // commit writes the preference synchronously before the in-memory state changes.
        editor.commit();
        enabled = enable;
        GoogleAnalytics.getInstance(context).setAppOptOut(!enable);
        // Checked after the flag is set, so turning tracking on records an event, while calling
        // this with true when already on records it again.
        if (enabled) {
            Analytics.trackAnalyticsOn();
        }
    }

    public static final boolean isTrackingEnabled(Context context) {
        // Missing preference means tracking is on.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_tracker_enabled", true);
    }
	
	/**
	 * Start and stop should be called in pairs from the same activity's lifecycle; both are
	 * skipped while tracking is off.
	 */
	public static void onActivityStart(Activity activity) {
		if (enabled) {
			EasyTracker.getInstance().activityStart(activity);
		}
	}

	public static void onActivityStop(Activity activity) {
		if (enabled) {
			EasyTracker.getInstance().activityStop(activity);
		}
	}

	public static void trackMultiTouchOpen() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function",
					"MultiTouchPad", "Open Multitouch Pad", 1L);
		}
	}

	/**
	 * The finger count goes into the label, so 2 gives "Use Multitouch Pad Touch ID: 2".
	 */
	public static void trackMultiTouchUse(int fingers) {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function",
					"MultiTouchPad",
					"Use Multitouch Pad Touch ID: " + fingers, 1L);
		}
	}

	public static void trackManualConnect() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent(
					"Network",
					"Network Connection"
					, "Connect manually", 1L);
		}
	}

	public static void trackAutoConnect() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent(
					"Network", "Network Connection",
					"Connect automatically", 1L);
		}
	}

	public static void trackWidgetUse() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "AppWidget",
					"Use Widget Buttons", 1L);
		}
	}

	public static void trackAutoWakeUp() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "AppWakeUp",
					"Automatic Wake up", 1L);
		}
	}

	 private static void trackAnalyticsOff() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "Analytics",
					"Turn Analytics off", 1L);
		}
	}

	 private static void trackAnalyticsOn() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "Analytics",
					"Turn Analytics on", 1L);
		}
	}

	public static void trackSmartZapStart() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "Smart Zap",
					"Smart Zap Start", 1L);
		}
	}

	public static void trackSmartZapPause() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "Smart Zap",
					"Smart Zap Pause", 1L);
		}
	}

	public static void trackSmartZapStop() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "Smart Zap",
					"Smart Zap Stop", 1L);
		}
	}

	public static void trackBilling() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "In App Billing",
					"In App Billing", 1L);
		}
	}

	public static void trackTvCommand(DeviceType type) {
		if (enabled) {
			// Any type other than B_SERIES, including null, is labelled "D - F Series".
			String device = DeviceType.B_SERIES.equals(type) ? "B Series"
					: "D - F Series";
			EasyTracker.getTracker().sendEvent("Function", "TV Command",
					"TV command sent to TV " + device, 1L);
		}
	}

	public static void trackIrCommand() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "TV Command",
					"TV command sent to TV via IR", 1L);
		}
	}

	public static void trackTaskerPlugin() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "Tasker PlugIn",
					"Tasker PlugIn", 1L);
		}
	}

	public static void trackChannelImport() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "Import Channels",
					"Import Channels from file", 1L);
		}
	}

	public static void trackTutorialStart() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "Tutorial",
					"Start Tutorial", 1L);
		}
	}

	public static void trackChannelIconSearch() {
		if (enabled) {
			EasyTracker.getTracker().sendEvent("Function", "Channels",
					"Search channel icons", 1L);
		}
	}
}
