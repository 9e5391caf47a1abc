package com.draviria.remote.ir.transmitter;

import android.content.Context;
import android.os.Build;

import com.draviria.remote.ir.IrCommand;

/**
 * Public interface to broadcast transmissions through different IR hardware.
 * 用于在不同的红外硬件上传播通信的公共接口
 */
public abstract class IrTransmitter {

	/**
	 * Opens the IR hardware for transmitting signals.
	 * 打开红外硬件发射信号
	 * @param context
	 * @return an initialized IR sender, or null if no hardware is supported. 一个初始化好的红外发送器
	 */
	public static IrTransmitter create(Context context) {

		// Probes in a fixed order and keeps the first transmitter whose constructor succeeds;
		// every construction failure is swallowed, so null means none worked.
		IrTransmitter result = null;

		// HTC
		if (result == null) {
			try {
				result = new HtcIrTransmitter(context);
			}
			catch (Exception e) {
			}
		}

		// reflective
        if (result == null) {
			try {
				result = new ReflectiveIrTransmitter(context);
			}
			catch (Exception e) {
			}
		}

		// LG
		if (result == null) {
			try {
				result = new LgIrTransmitter(context);
			}
			catch (Exception e) {
			}
		}

		// ConsumerIrTransmitter

		if (result == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				result = new ConsumerIrTransmitter(context);
			}
			catch (Exception e) {
			}
		}

		return result;
    }


	/**
	 * Sends the given infrared signal through the device's IR hardware.
	 *
	 * 通过设备的红外硬件发送给定的红外信号。
	 * @param irCommand contains the data to turn into an infrared signal.包含转化成红外信号的数据
	 */
	public abstract void transmit(IrCommand irCommand);

}
