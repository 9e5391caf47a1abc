/*
 * Holds the device a connection is attached to and wraps the subclass hooks. connect runs
 * onConnect before it records the device and marks it connected. disconnect runs onDisconnect
 * before it clears that flag and the device.
 */
package com.draviria.remote.service.connection;

import android.content.Context;

import com.draviria.remote.device.TvDevice;
import com.draviria.remote.model.KeyCode;

import java.io.IOException;

/**
 * Base class for connections to a TV device.
 */
public abstract class BaseConnection {

    protected Context context;

    protected TvDevice device;

    public BaseConnection(Context context) {
        super();
        this.context = context;
    }

    public void connect(TvDevice result) throws IOException {
        // If onConnect throws, the device field and its connected flag are left untouched.
        onConnect(result);
        device = result;
        device.setConnected(true);
    }

    public TvDevice getDevice() {
        return device;
    }
    
    public void disconnect() {
        onDisconnect();
        if (device != null) {
            device.setConnected(false);
        }
        device = null;
    }

    protected abstract void onDisconnect();

    public abstract void sendCommand(KeyCode code) throws IOException;
    
    public abstract void sendText(String text) throws IOException;

    protected abstract void onConnect(TvDevice device) throws IOException;
}
