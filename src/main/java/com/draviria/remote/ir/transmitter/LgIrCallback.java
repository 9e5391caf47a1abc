/*
 * Callback that LgIrTransmitter passes to IRBlaster.getIRBlaster; every event method is empty, so
 * readiness, device id and learning results are ignored.
 */
package com.draviria.remote.ir.transmitter;

import com.lge.hardware.IRBlaster.IRBlasterCallback;

class LgIrCallback implements IRBlasterCallback {

	final LgIrTransmitter owner;

	LgIrCallback(LgIrTransmitter owner) {
		this.owner = owner;
	}

	@Override
	public void IRBlasterReady() {
	}

	@Override
	public void newDeviceId(int devId) {
	}

	@Override
	public void learnIRCompleted(int status) {
	}
}
