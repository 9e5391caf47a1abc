// Stand-in for HTC's IR signal data (no HTC emitter here): a plain serializable holder.
package com.htc.htcircontrol;

import java.io.Serializable;

public class HtcIrData implements Serializable {

    private final int repeatCount;
    private final int frequency;
    private final int[] frame;

    public HtcIrData(int repeatCount, int frequency, int[] frame) {
        this.repeatCount = repeatCount;
        this.frequency = frequency;
        this.frame = frame;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getFrequency() {
        return frequency;
    }

    /** Carrier period in microseconds. */
    public int getPeriod() {
        return frequency > 0 ? 1000000 / frequency : 0;
    }

    public int getPeriodTolerance() {
        return 0;
    }

    public int[] getFrame() {
        return frame;
    }
}
