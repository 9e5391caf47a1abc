// Stand-in for Google Analytics v2 GoogleAnalytics (no analytics service here): holds the app
// opt-out flag in memory.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

    private static final GoogleAnalytics instance = new GoogleAnalytics();
    static boolean optOut;

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
        GoogleAnalytics.optOut = optOut;
    }

    public boolean getAppOptOut() {
        return optOut;
    }
}
