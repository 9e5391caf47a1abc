/*
 * Clears Parse's static set-up so the next test's fresh Application can initialize Parse again.
 */
package com.parse;

/** Parse keeps its set-up in statics and refuses a second initialize, while Robolectric makes a new Application per test. */
public class ParseState {

    public static void reset() {
        // Robolectric grants no ACCESS_NETWORK_STATE, so the command cache got no notifier and its onDestroy would fail.
        Parse.eventuallyQueue = null;
        Parse.destroy();
    }
}
