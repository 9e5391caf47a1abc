/*
 * Sends one text string to the TV on a background thread, only when acquireConnecting returns
 * true; otherwise the text is dropped without trying.
 */
package com.draviria.remote.service;

import com.draviria.remote.util.BackgroundTask;

import java.io.IOException;

/**
 * A backgroud task for sending text to the TV.
 */
class TextSendTask extends BackgroundTask<String, Void, Void> {

    /**
     * @param service
     *            The service associated.
     */
    TextSendTask(final TvRemoteManager service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(final String... commands) {
        // Only commands[0] is sent and any further arguments are ignored. A failed send is ignored
        // and releaseConnecting still runs.
        if (service.acquireConnecting()) {
	        try {
	        	service.tvConnection.sendText(commands[0]);
	        } catch (IOException ignore) {
	        }
        	service.releaseConnecting();
        }
        return null;
    }
    
    /**
     * The manager whose connection carries the text and whose connecting flag is taken and
     * released.
     */
    final TvRemoteManager service;
}
