// Stand-in for the Google Analytics v2 tracker (no analytics service here): keeps sent events in
// memory, and drops them while the app has opted out.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    /** Each sent event as "category/action/label/value". */
    public final List<String> sentEvents = new ArrayList<String>();

    Tracker() {
    }

    public void sendEvent(String category, String action, String label, Long value) {
        if (!GoogleAnalytics.optOut) {
            sentEvents.add(category + "/" + action + "/" + label + "/" + value);
        }
    }
}
