package com.draviria.remote.service;

/**
 * A backgroud task for sending a key to the TV with a delay.
 */
class DelayedKeySendTask extends KeySendTask {


    /**
     * @param service
     *            The service associated.
     */
    DelayedKeySendTask(final TvRemoteManager service) {
    	super(service);
    	this.service = service;
    }

    /**
     * The switchChannelTimeout wait comes before the key is sent rather than after it.
     */
    @Override
    protected void beforeSend() {
    	try {
            Thread.sleep(service.switchChannelTimeout);
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * There is no pause after the send, since the delay already happened in beforeSend.
     */
    @Override
    protected void pause(final int millisecond) {
    }

    final TvRemoteManager service;
}
