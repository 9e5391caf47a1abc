package com.draviria.remote.service;

import com.draviria.remote.model.KeyCode;
import com.draviria.remote.util.BackgroundTask;
import com.draviria.remote.util.RemoteKeyMapper;

import java.io.IOException;

/**
 * A backgroud task for sending a sequence of number keys to the TV.
 */
class ChannelDigitsTask extends BackgroundTask<String, Void, Void> {

	private boolean enterFirst;
	private boolean enterLast;
	
    /**
     * @param service
     *            The service associated.
     * @param enterFirst
     *            Should we send KEY_ENTER before sending the digits
     * @param enterLast
     *            Should we send KEY_ENTER when finished sending the digits
     */
    public ChannelDigitsTask(final TvRemoteManager service, 
    		boolean enterFirst, boolean enterLast) {
        this.service = service;
        this.enterFirst = enterFirst;
        this.enterLast = enterLast;
    }

    @Override
    protected Void doInBackground(final String... channelDigits) {
        if (service.acquireConnecting()) {
            // One failed send skips the remaining digits and the final ENTER, but releaseConnecting
            // still runs.
            try {
                if (enterFirst) {
                	service.tvConnection.sendKey(KeyCode.KEY_ENTER);
                	// Each key is followed by commandTimeout milliseconds before the next key.
                	pause(service.commandTimeout);
                }
                for (String channelDigit : channelDigits) {
                    final KeyCode key = RemoteKeyMapper.toRemoteKey(Integer.valueOf(channelDigit));
                    service.tvConnection.sendKey(key);
                    pause(service.commandTimeout);
                }
                // No pause follows the last ENTER because nothing is sent after it.
                if (enterLast)
                    service.tvConnection.sendKey(KeyCode.KEY_ENTER);
            } catch (IOException ignore) {
            }
            service.releaseConnecting();
        }
        return null;
    }
    
    /**
     * An interrupt is swallowed, so the pause may end early and sending carries on.
     */
    private void pause(final int millisecond) {
        try {
            Thread.sleep(millisecond);
        } catch (InterruptedException ignore) {
        }
    }
    final TvRemoteManager service;
}
