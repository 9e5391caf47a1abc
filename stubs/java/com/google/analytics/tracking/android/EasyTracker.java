// Stand-in for Google Analytics v2 EasyTracker (no analytics service here): hands out the one
// in-memory Tracker; nothing leaves the machine.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    private static final EasyTracker instance = new EasyTracker();
    private static final Tracker tracker = new Tracker();

    public static EasyTracker getInstance() {
        return instance;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public void setContext(Context context) {
    }

    /**
     * Does nothing here, unlike the real EasyTracker, which starts activity tracking.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
