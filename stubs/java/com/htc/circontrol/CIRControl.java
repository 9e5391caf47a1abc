// Stand-in for HTC's IR control (no HTC emitter here): the constructor always fails, so
// IrTransmitter.create moves on to the next transmitter.
package com.htc.circontrol;

import android.content.Context;
import android.os.Handler;

import com.htc.htcircontrol.HtcIrData;

public class CIRControl {

    public CIRControl(Context context, Handler handler) {
        throw new UnsupportedOperationException("no HTC IR emitter");
    }

    public void start() {
    }

    public void transmitIRCmd(HtcIrData data, boolean dropPrevious) {
    }
}
