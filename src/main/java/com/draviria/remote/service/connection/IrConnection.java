/*
 * Adapts the application's infra-red controller to the connection interface. Connecting means
 * loading all IR code data, disconnecting does nothing, keys go to the controller and text is
 * ignored. The code source must be an IrRepository, or the cast in onConnect throws
 * ClassCastException.
 */
package com.draviria.remote.service.connection;

import android.content.Context;

import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.ir.codes.IrController;
import com.draviria.remote.ir.codes.IrRepository;
import com.draviria.remote.model.KeyCode;

import java.io.IOException;

/**
 * Connection which sends commands through the application's IR controller.
 */
public class IrConnection extends BaseConnection {

    /**
     * Read once in the constructor; a null value stays null for this object's life.
     */
    private IrController controller;

    public IrConnection(Context context) {
        super(context);
        
        // The controller comes from the application object and may be null; then connecting fails
        // and keys are dropped.
        controller = ((BaseRemoteApplication) context.getApplicationContext())
                .getIrController();
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onConnect(TvDevice device) throws IOException {
        if (controller == null) {
            throw new IOException();
        }

        // Connecting succeeds only if the code source loads all its data; a false result becomes
        // an IOException, so the base class does not record the device.
        boolean irDataLoaded = ((IrRepository) controller.getCodeSource())
                .loadAll(context);
        
        if (!irDataLoaded) {
            throw new IOException();
        }
    }

    @Override
    public void sendCommand(KeyCode keyCode) {
        // Without a controller the key is ignored.
        if (controller != null) {
            // Every key is counted for analytics before it is sent.
            Analytics.trackIrCommand();
            controller.sendKey(keyCode);
        }
    }

    /**
     * Text is dropped without error.
     */
    @Override
    public void sendText(String text) {
    }

}
