/*
 * Android Handler for IR results. A what of 1 with arg1 of 0 wraps the HtcIrData stored under the
 * Result bundle key in an IrCommand and passes it to sendSignal. Any other arg1 calls onSent, and
 * other what values are ignored.
 */
package com.draviria.remote.ir;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.draviria.remote.ir.listener.IrCallback;
import com.htc.htcircontrol.HtcIrData;

/**
 * Handler that receives the result data of IR send operations
 */
public class IrResultHandler extends Handler {
	private IrCallback listener;

	@Override
	public void handleMessage(Message msg) {
		int cmd = msg.what;
		int result = msg.arg1;

		if (cmd == 1) {
			if (result == 0) {
				Bundle b = msg.getData();
				HtcIrData htcIrData = (HtcIrData) b
						.getSerializable("Result");
				if (listener != null) {
					IrCommand irData = new IrCommand(htcIrData);
					listener.sendSignal(irData);
				}
			} else if (listener != null) {
				listener.onSent();
			}
		}
	}
}
