/*
 * Bound Android service that owns at most one TV connection and hands itself to TvRemoteManager
 * through a LocalBinder. connect picks an IrConnection or a SocketConnection from the device type,
 * then connects it. Key and text sends go to that connection and are skipped when there is none.
 * The connection is dropped on disconnect and whenever a client unbinds.
 */
package com.draviria.remote.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.draviria.remote.device.TvDevice;
import com.draviria.remote.model.KeyCode;
import com.draviria.remote.service.connection.IrConnection;
import com.draviria.remote.service.connection.BaseConnection;
import com.draviria.remote.service.connection.SocketConnection;

import java.io.IOException;

/**
 * Service which keeps track of the TV connection.
 */
@SuppressLint("Registered")
public class TvConnectionServiceImpl extends Service implements TvConnection {

    private final IBinder binder = new LocalBinder(this);

    /** Current TV connection */
    private BaseConnection connection;

    /** Current mac address */
    private String macAddress;

    @Override
    public void onCreate() {
        super.onCreate();
        // The MAC address is read once, when the service is created, and every SocketConnection
        // made later receives it.
        macAddress = ((WifiManager)getSystemService(WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding drops the TV link, so the connection lasts only while a client stays bound.
        disconnect();
        return super.onUnbind(intent);
    }

    @Override
    public void connect(TvDevice device) throws IOException {
        // INFRA_RED devices get an IrConnection; every other type gets a SocketConnection built
        // with the stored MAC address.
        switch (device.getDeviceType()) {
            case INFRA_RED:
                connection = new IrConnection(this);
                break;
            default:
                connection = new SocketConnection(this, macAddress);
        }
        connection.connect(device);
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
            // Clearing the field makes isConnected and getConnectedDevice report no device, and a
            // second disconnect call does nothing.
            connection = null;
        }
    }

    @Override
    public boolean isConnected() {
        // Connected means the connection reports a device; a connection whose getDevice returns
        // null counts as disconnected.
        return getConnectedDevice() != null;
    }

    @Override
    public TvDevice getConnectedDevice() {
        return connection != null ? connection.getDevice() : null;
    }

    @Override
    public void sendKey(KeyCode keyCode) throws IOException {
        // With no connection the key is ignored, and its current device is not reset because the
        // finally block never runs.
        if (connection != null) {
            try {
                connection.sendCommand(keyCode);
            } finally {
                // Cleared also when sending fails, so the key's current device serves one send.
                keyCode.setCurrentDevice(null);
            }
        }
    }

    @Override
    public void sendText(String text) throws IOException {
        if (connection != null) {
            connection.sendText(text);
        }
    }
}
