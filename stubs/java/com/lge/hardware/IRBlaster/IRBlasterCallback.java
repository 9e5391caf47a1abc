// Stand-in for LG's IR blaster callback (no LG emitter here): the notifications LgIrCallback implements.
package com.lge.hardware.IRBlaster;

public interface IRBlasterCallback {

    void IRBlasterReady();

    void newDeviceId(int devId);

    void learnIRCompleted(int status);
}
