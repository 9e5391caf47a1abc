/*
 * Contract for sending infrared. A controller takes a command source and reports through isReady
 * whether it can transmit. It sends either a key looked up in the source or a ready-made command,
 * and clear empties the source.
 */
package com.draviria.remote.ir.codes;

import com.draviria.remote.ir.IrCommand;
import com.draviria.remote.model.KeyCode;

/**
 * Manages IR commands from a source and tries to transmit an associated IR
 * command for a given key code using the features of a native IR transmitter
 * hardware. Key codes without a matching IR command or without an available IR
 * transmitter are ignored.
 */
public interface IrController {

    void setCodeSource(IrCommandSource source);

    IrCommandSource getCodeSource();

    boolean isReady();

    void sendKey(KeyCode keyCode);

    void sendCommand(IrCommand command);

    void clear();

    /**
     * Ends infrared use before a network TV takes over; the code source stays for the IR setup.
     */
    void stop();

}
