package com.draviria.remote.service;

import com.draviria.remote.util.BackgroundTask;

import java.io.IOException;

/**
 * A backgroud task for sending arbitary commands to the TV.
 */
class CommandSendTask extends BackgroundTask<String, Void, Void> {

    /**
     * @param service
     *            The service associated.
     */
    CommandSendTask(final TvRemoteManager service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(final String... commands) {
        // Only commands[0] is sent and any further arguments are ignored. A failed send is ignored
        // and finishConnecting still runs.
        if (service.isReady()) {
	        try {
	        	service.tvConnection.sendCommand(commands[0]);
	        } catch (IOException ignore) {
	        }
        	service.finishConnecting();
        }
        return null;
    }
    
    final TvRemoteManager service;
}
