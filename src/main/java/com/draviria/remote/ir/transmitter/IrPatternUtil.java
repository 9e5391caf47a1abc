package com.draviria.remote.ir.transmitter;

import com.draviria.remote.ir.IrCommand;

/**
 * Converts infrared signals to various forms to support different hardware.
 *  将红外信号转化为各种形式，用于其他硬件的调用
 */
public class IrPatternUtil {

	/**
	 * Converts the given signal into a string that contains the frequency
	 * followed by a comma separated list of impulse and pause lengths.
	 *
	 * 将给定的信号转化为字符串，包含了逗号分割的脉冲和暂停时长列表。
	 * @param irCommand an infrared command. 红外命令
	 *
	 * @return the given signal as a comma separated string. 作为逗号分割的字符串的给定信号
	 */
	public static String toPatternString(IrCommand irCommand) {
		// Example: frequency 38000, frame {1, 2}, repeat count 2 gives "38000,1,2,1,2," with a
		// trailing comma; a repeat count of 0 or less gives just "38000,".
		StringBuilder builder = new StringBuilder();
		builder.append(irCommand.getFrequency() + ",");

		int iterations = irCommand.getRepeatCount();
		for (int i = 0; i < iterations; ++i) {
			for (int pattern : irCommand.getFrame()) {
				builder.append(pattern + ",");
			}
		}

		return builder.toString();
	}

	/**
	 * Scales the pattern times to microseconds
	 *
	 * 模式时长会根据微秒进行缩放。
	 * @param irCommand an infrared command
	 * @return a scaled integer array with pattern times in microseconds.
	 */
	public static int[] toScaledTimings(IrCommand irCommand) {

		// Integer division, so frequency must be nonzero; 38000 Hz gives 26, turning a count of 10
		// into 260 microseconds.
		int HZ_TO_MICROSECOND = 1000 * 1000 / irCommand.getFrequency();
		int[] pattern = irCommand.getFrame();
		int[] scaled = new int[pattern.length];

		for (int i = 0; i < pattern.length; ++i) {
			scaled[i] = pattern[i] * HZ_TO_MICROSECOND;
		}

		return scaled;
	}
}
