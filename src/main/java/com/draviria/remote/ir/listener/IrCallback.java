package com.draviria.remote.ir.listener;

import com.draviria.remote.ir.IrCommand;

/**
 * Callback for infrared hardware.
 *
 * 用于红外硬件的回调。
 */
public interface IrCallback {

	/**
	 * Handles the given infrared command.
	 *
	 * @param irCommand
	 */
	void sendSignal(IrCommand irCommand);

	/**
	 * Called when the signal has been sent.
	 */
	void onSent();
}
