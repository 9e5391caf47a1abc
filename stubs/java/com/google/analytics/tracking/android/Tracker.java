// Stand-in for the Google Analytics v2 tracker (no analytics service here): an event is sent
// nowhere.
package com.google.analytics.tracking.android;

public class Tracker {

    Tracker() {
    }

    /**
     * Sends nothing, unlike the real Tracker.
     */
    public void sendEvent(String category, String action, String label, Long value) {
    }
}
