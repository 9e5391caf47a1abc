/*
 * Sends IR commands through the platform ConsumerIrManager. The constructor throws when the device
 * reports no emitter, which lets IrTransmitter.create move on to its next choice. Each transmit
 * picks a carrier frequency the emitter supports and converts the frame into the timing units the
 * device expects, then hands both to the manager.
 */
package com.draviria.remote.ir.transmitter;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import com.draviria.remote.ir.IrCommand;

/**
 * Sends the IR signals through Android 4.4 Consumer IR API.
 *
 * 使用Android 4.4的消费者IR API来发送红外指令信号
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ConsumerIrTransmitter extends IrTransmitter {

	private ConsumerIrManager irManager;

	public ConsumerIrTransmitter(Context context) throws Exception {
		irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
		if (!irManager.hasIrEmitter()) {
			throw new Exception();
		}
	}

	@Override
	public void transmit(IrCommand irCommand) {
		int frequency = findCarrierFrequency(irCommand.getFrequency());
		// The requested frequency, not the adjusted carrier, drives the scaling.
		int[] pattern = scalePattern(irCommand.getFrame(), irCommand.getFrequency());
		irManager.transmit(frequency, pattern);
	}

    /*
    确定红外信号发送器能发送的频率范围，不支持时使用第一个范围的最小频率
     */
	private int findCarrierFrequency(int frequency) {
		// With one supported range of 30000 to 60000 Hz, 38000 is kept and 100000 becomes 30000;
		// when the manager gives no ranges, the requested value is returned unchanged.
		int newFrequency = frequency;
		if (irManager != null) {
			ConsumerIrManager.CarrierFrequencyRange[] ranges = irManager.getCarrierFrequencies();
			if (ranges != null && ranges.length > 0) {
				boolean found = false;
				for (ConsumerIrManager.CarrierFrequencyRange range : ranges) {
					found = frequency >= range.getMinFrequency() && frequency <= range.getMaxFrequency();
					if (found) {
						break;
					}
				}
				if (!found) {
					newFrequency = ranges[0].getMinFrequency();
				}
			}
		}
		return newFrequency;
	}

	private int[] scalePattern(int[] pattern, int frequency) {
		int[] newPattern = new int[pattern.length];
		// The frame is copied so that the command's own array is not modified.
		System.arraycopy(pattern, 0, newPattern, 0, pattern.length);
		int scaleMode = getTimingMode();
		// 非0时需要转换模式
		if (scaleMode != 0) {
			for (int i = 0; i < newPattern.length; ++i) {
				switch (scaleMode) {
                    //frequency in Hz
				case 1: // microseconds 微秒
					// Integer division happens first: at 38000 Hz, 1000000 / 38000 is 26, so a
					// count of 10 becomes 260.
					newPattern[i] = (1000 * 1000 / frequency) * newPattern[i];
					break;
				case 2: // ticks 滴答
					// Multiplies by a fixed factor and rounds up, so 10 becomes 263.
					newPattern[i] = (int) Math.ceil(26.27272727272727 * newPattern[i]);//ceil：向上取整
					break;
				}
			}
		}
		return newPattern;
	}

	private int getTimingMode() {
		// Mode 1 applies to HTC devices and to any device on Lollipop or later. Other earlier
		// devices get 0, which leaves the pattern unchanged, except Samsung on KitKat or later,
		// which gets 2 when the last dotted part of the release string is 3 or more: 4.4.4 gives 2
		// and 4.4.2 gives 0.
		int timingMode = 1;

		if (!Build.MANUFACTURER.equalsIgnoreCase("HTC") && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP	) {
			if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				String version = Build.VERSION.RELEASE;
				String numbers = version.substring(version.lastIndexOf(".") + 1);
				if (Integer.valueOf(numbers) >= 3) {
					timingMode = 2;
				} else {
					timingMode = 0;
				}
			} else {
				timingMode = 0;
			}
		}

		return timingMode;
	}
}
