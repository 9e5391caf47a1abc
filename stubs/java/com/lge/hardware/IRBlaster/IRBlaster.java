// Stand-in for LG's IR blaster (no LG emitter here): getIRBlaster returns null, so
// LgIrTransmitter fails and IrTransmitter.create moves on.
package com.lge.hardware.IRBlaster;

import android.content.Context;

public class IRBlaster {

    private IRBlaster() {
    }

    public static IRBlaster getIRBlaster(Context context, IRBlasterCallback callback) {
        return null;
    }

    public static boolean isSdkSupported(Context context) {
        return false;
    }

    public void sendIRPattern(int frequency, int[] pattern) {
    }
}
