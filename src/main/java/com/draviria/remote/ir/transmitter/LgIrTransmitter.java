/*
 * Sends IR commands through the LG IRBlaster API. Construction throws when no blaster is returned
 * or the SDK reports no support, which makes IrTransmitter.create move on. transmit passes the
 * frequency and the frame converted by IrPatternUtil.toScaledTimings.
 */
package com.draviria.remote.ir.transmitter;

import android.content.Context;

import com.draviria.remote.ir.IrCommand;
import com.lge.hardware.IRBlaster.IRBlaster;

/**
 * Sends the IR signals from the LG infrared blaster.
 */
public class LgIrTransmitter extends IrTransmitter {

	private IRBlaster blaster;

	public LgIrTransmitter(Context context) throws Exception {
		blaster = IRBlaster.getIRBlaster(context, new LgIrCallback(this));
		if (blaster == null) {
			throw new Exception();
		}

		if (!IRBlaster.isSdkSupported(context)) {
			throw new Exception();
		}
	}

	@Override
	public void transmit(IrCommand irCommand) {

		blaster.sendIRPattern(irCommand.getFrequency(), IrPatternUtil.toScaledTimings(irCommand));
	}


}
