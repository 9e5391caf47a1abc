package com.draviria.remote.service;

import com.draviria.remote.model.DeviceType;
import com.draviria.remote.model.KeyCode;
import com.draviria.remote.util.BackgroundTask;
import com.draviria.remote.util.RemoteKeyMapper;

import java.io.IOException;

/**
 * A backgroud task for sending a channel key sequence to the TV.
 */
class KeySequenceTask extends BackgroundTask<String, Void, Void> {

	private boolean infoPending;

    /**
     * @param service
     *            The service associated.
     * @param infoPending
     *            Should we send KEY_INFO after the keys are sent.
     */
    public KeySequenceTask(final TvRemoteManager service, final boolean infoPending) {
        this.service = service;
        this.infoPending = infoPending;
    }

    private void pause(final int millisecond) {
        try {
            Thread.sleep(millisecond);
        } catch (InterruptedException ignore) {
        }
    }

    @Override
    protected Void doInBackground(final String... sequence) {
        // Stays true unless a send fails or the sequence is too long, and ENTER is sent only while
        // it is true.
        boolean completed = true;
        if (service.acquireConnecting()) {
            boolean plus100 = false;
            for (String str : sequence) {
                KeyCode key = null;
                // "-" sends KEY_PLUS100 and raises the ENTER limit from 4 keys to 7. For example,
                // "-","1","2" is 3 keys, so ENTER is still sent.
                if ("-".equals(str)) {
                    key = KeyCode.KEY_PLUS100;
                    plus100 = true;
                } else
                    try {
                        key = RemoteKeyMapper.toRemoteKey(Integer.valueOf(str));
                    } catch (NumberFormatException e) {
                        // A non-numeric entry ends the task at once, with no ENTER or INFO, but
                        // releaseConnecting still runs.
                        service.releaseConnecting();
                        return null;
                    }
                // Entries the mapper turns into null are skipped with no pause.
                if (key != null)
                    try {
                        service.tvConnection.sendKey(key);
                        pause(service.commandTimeout);
                    } catch (IOException e) {
                        completed = false;
                        // After a failed send, neither ENTER nor INFO is sent.
                        infoPending = false;
                        break;
                    }
            }

            // ENTER is only sent for short sequences: it is left out when "-" is used
            // with at least 7 keys, or when "-" is not used with at least 4 keys.
            if (sequence != null) {
                if ((plus100 && sequence.length >= 7) ||
                    (!plus100 && sequence.length >= 4))
                    completed = false;
            }
            if (completed)
                pressEnter();

            // Show the info panel once the channel had time to switch
            if (infoPending) {
                pause(service.switchChannelTimeout);
                pressInfo();
            }
            service.releaseConnecting();
        }
        return null;
    }

    private void pressEnter() {
        try {
            if (service.tvConnection.isConnected()) {
	            // Send ENTER to the cable box when the connected device is unknown
	            if (service.tvConnection.getConnectedDevice().isUnknown())
		            KeyCode.KEY_ENTER.setCurrentDevice(DeviceType.CABLE_BOX);
	            service.tvConnection.sendKey(KeyCode.KEY_ENTER);
            }
        } catch (IOException ignore) {
        }
    }

    private void pressInfo() {
        try {
            service.tvConnection.sendKey(KeyCode.KEY_INFO);
        } catch (IOException ignore) {
        }
    }

    final TvRemoteManager service;
}
