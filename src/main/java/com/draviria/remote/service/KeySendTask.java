/*
 * Sends the first key given on a background task while holding the service's connecting slot.
 * beforeSend runs before the slot is taken and pause runs after the send, so subclasses can add a
 * delay first or drop the pause after.
 */
package com.draviria.remote.service;

import com.draviria.remote.device.TvDevice;
import com.draviria.remote.model.KeyCode;
import com.draviria.remote.util.BackgroundTask;

import java.io.IOException;

/**
 * A backgroud task for sending a key to the TV.
 */
class KeySendTask extends BackgroundTask<KeyCode, Void, KeyCode> {

    /**
     * @param service
     *            The service associated.
     */
    KeySendTask(final TvRemoteManager service) {
        this.service = service;
    }

    @Override
    protected KeyCode doInBackground(final KeyCode... keyCodes) {
        beforeSend();
        if (service.acquireConnecting()) {
            final KeyCode key = keyCodes[0];
            try {
                service.tvConnection.sendKey(key);
                pause(service.commandTimeout);
            } catch (IOException ignore) {
            }
            service.releaseConnecting();
        }
        // The key is returned even when the slot was busy or the send failed, so onPostExecute
        // still sees a power-off request.
        return keyCodes[0];
    }
    
    protected void beforeSend() {
    	
    }

    protected void pause(final int millisecond) {
        try {
            Thread.sleep(millisecond);
        } catch (InterruptedException ignore) {
        }
    }

    @Override
    protected void onPostExecute(KeyCode key) {
		TvDevice device = service.getCurrentDevice();
		// A power-off sent to a known device makes the service refresh its connection.
		if (device == null || device.isUnknown())
			return;
		if (KeyCode.KEY_POWEROFF == key)
			service.refreshConnection();
    }
    
    final TvRemoteManager service;
}
