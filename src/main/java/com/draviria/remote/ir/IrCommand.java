/*
 * Holds one infrared signal: carrier frequency, period, period tolerance, repeat count and a frame
 * of durations. Values are set field by field or copied from an HtcIrData result, and toString
 * prints them all.
 */
package com.draviria.remote.ir;

import com.htc.htcircontrol.HtcIrData;

import java.util.Arrays;

public class IrCommand {

	private int frequency;

	private int period;

	private int periodTolerance;

	private int repeatCount;

	private int[] frame;

	private String altName = "";

	public IrCommand() {

	}

	/**
	 * An odd-length frame is padded with a trailing 0, so 5 values become 6 and the frame always
	 * has an even length after this constructor.
	 */
	public IrCommand(final HtcIrData data) {
		frequency = data.getFrequency();
		period = data.getPeriod();
		periodTolerance = data.getPeriodTolerance();
		repeatCount = data.getRepeatCount();
		frame = data.getFrame();
		if (frame.length % 2 != 0) {
			frame = Arrays.copyOf(frame, frame.length + 1);
			frame[frame.length - 1] = 0;
		}
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(final int repeatCount) {
		this.repeatCount = repeatCount;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(final int frequency) {
		this.frequency = frequency;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes by the caller alter this command;
	 * setFrame keeps the caller's array the same way.
	 */
	public int[] getFrame() {
		return frame;
	}

	public void setFrame(final int[] frame) {
		this.frame = frame;
	}

	public void setPeriod(final int period) {
		this.period = period;
	}

	public void setPeriodTolerance(final int periodTolerance) {
		this.periodTolerance = periodTolerance;
	}

	public void setAltName(final String altName) {
		this.altName = altName;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Frequency: " + frequency);
		sb.append("\r\n");
		sb.append("Period: " + period);
		sb.append("\r\n");
		sb.append("Period Tolerance: " + periodTolerance);
		sb.append("\r\n");
		sb.append("Repeat Count: " + repeatCount);
		sb.append("\r\n");
		sb.append("Frame in microsec: ");
		sb.append("\r\n");
		for (final int value : frame) {
			sb.append(value + "  ");
		}

		return sb.toString();
	}
}
