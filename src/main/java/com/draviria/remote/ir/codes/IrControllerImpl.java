/*
 * Sends IR through an IrTransmitter made from the context; when none is made, isReady is false and
 * every send returns at once. sendKey looks up the key's commands in the code source and transmits
 * them in order on the calling thread, pausing timeoutMs between them. clear also resets the
 * devices saved in DeviceStorage.
 */
package com.draviria.remote.ir.codes;

import android.content.Context;

import com.ralteza.AppResourceIds;
import com.draviria.remote.ir.IrCommand;
import com.draviria.remote.ir.transmitter.IrTransmitter;
import com.draviria.remote.model.KeyCode;
import com.draviria.remote.util.DeviceStorage;

import java.util.ArrayList;

/**
 * Implementation using a source of IR command database for translation of key
 * codes into the IR transmitter.
 */
public class IrControllerImpl implements IrController {

    private IrCommandSource codeSource;
    private IrTransmitter transmitter;

    private Context context;

    /**
     * Read from the ir_command_timeout resource only when a transmitter exists, and 0 otherwise; a
     * non-integer resource makes the constructor throw.
     */
    private int timeoutMs;

    public IrControllerImpl(Context context) {
        this.context = context;
        transmitter = IrTransmitter.create(context);
        if (transmitter != null) {
            timeoutMs = Integer.valueOf(context.getString(AppResourceIds.ir_command_timeout));
        }
    }

    @Override
    public void setCodeSource(IrCommandSource source) {
        this.codeSource = source;
    }

    @Override
    public boolean isReady() {
        return transmitter != null;
    }

    @Override
    public void sendKey(KeyCode keyCode) {
        if (!hasCodeSource() || !isReady()) {
            return;
        }

        ArrayList<IrCommand> commands = codeSource.getCommands(keyCode);
        if (commands == null || commands.isEmpty()) {
            return;
        }

        int count = commands.size();
        int index = 0;
        // index counts successful transmits, so three working commands get two pauses and none
        // after the last. A failed transmit or an interrupted pause is swallowed, and the loop
        // moves on.
        for (IrCommand command : commands) {
            try {
                transmitter.transmit(command);
                index++;
                if (index < count) {
                    Thread.sleep(timeoutMs);
                }
            } catch (Exception e) {
                // ignore failed ir transmission
            }
        }
    }

    @Override
    public void sendCommand(IrCommand command) {
        // Sends directly, without the code source; a null command is ignored.
        if (!isReady()) {
            return;
        }
        if (command != null) {
            transmitter.transmit(command);
        }
    }

    public boolean hasCodeSource() {
        return codeSource != null;
    }

    @Override
    public IrCommandSource getCodeSource() {
        return codeSource;
    }

    @Override
    public void clear() {
        // With no source set, nothing is cleared, DeviceStorage included.
        if (codeSource != null) {
            codeSource.clear();
            DeviceStorage.resetDevices(context);
        }
    }

    /**
     * Nothing runs on its own here: sendKey transmits on the caller's thread and returns, so
     * there is nothing left to end.
     */
    @Override
    public void stop() {
    }
}
