package com.draviria.remote.service;

import com.draviria.remote.model.KeyCode;
import com.draviria.remote.util.BackgroundTask;

import java.io.IOException;

/**
 * A backgroud task for switching between HDMI inputs.
 */
class HdmiSwitchTask extends BackgroundTask<Integer, Void, Void> {

    /**
     * @param service
     *            The service associated.
     */
    HdmiSwitchTask(final TvRemoteManager service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(final Integer... targetHdmi) {
    	if (service.acquireConnecting()) {
    		// A failed send stops the remaining presses, and releaseConnecting still runs.
    		try {
    			// KEY_TV goes first, then preHdmiTimeout passes before the HDMI presses. A target
    			// of 3 sends KEY_HDMI three times, and 0 or less sends only KEY_TV.
    			service.tvConnection.sendKey(KeyCode.KEY_TV);
    			pause(service.preHdmiTimeout);
    			for (int i = 0; i < targetHdmi[0]; i++) {
    				service.tvConnection.sendKey(KeyCode.KEY_HDMI);
    				pause(service.hdmiTimeout);
    			}
    		} catch (IOException ignore) {
    		}
    		service.releaseConnecting();
    	}
        return null;
    }
    
    private void pause(final int millisecond) {
        try {
            Thread.sleep(millisecond);
        } catch (InterruptedException ignore) {
        }
    }
    
    final TvRemoteManager service;
}
