/*
 * Connects to a TV in one of two ways, chosen by the device. Network devices get a long-lived
 * RemoteConnection session that a ReaderThread watches. Other devices get a one-off socket
 * exchange on connect and a fresh short socket for each key. The session and reader fields are
 * shared with ReaderThread, which reads the session and clears the thread field when the stream
 * ends. sendCommand prefers an open session and falls back to the per-key socket only for B_SERIES
 * devices.
 */
package com.draviria.remote.service.connection;

import android.content.Context;

import com.ralteza.AppResourceIds;
import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.model.KeyCode;
import com.draviria.remote.model.RemoteConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket connection which can communicate with D-series devices via network.
 * Also connection to B-series devices via network is possible.
 */
public class SocketConnection extends BaseConnection {

    private String macAddress;
    /**
     * Set only in the non-network branch of onConnect, and reused by every per-key socket in
     * sendCommand.
     */
    private int port;
    private String hostAddress;
    private Socket socket;
    /**
     * Volatile because ReaderThread reads it from its own thread; null means no session is open.
     */
    volatile RemoteConnection remoteConnection;
    Thread readerThread;

    public SocketConnection(Context context, String macAddress) {
        super(context);
        this.macAddress = macAddress;

    }

    @Override
    public void onDisconnect() {
        closeSession();
    }

    @Override
    public void onConnect(TvDevice device) throws IOException {
        hostAddress = device.getAddress().getHostAddress();
        String timeoutStr = context
                .getString(AppResourceIds.connection_socket_timeout);
        // The timeout is stored as a string resource, so a non-numeric value makes Integer.valueOf
        // throw NumberFormatException here.
        int timeout = Integer.valueOf(timeoutStr);

        if (device.isNetwork()) {
            String name = context.getString(AppResourceIds.application_name);
            int targetPort = Integer.valueOf(context
                    .getString(AppResourceIds.connection_dst_port_c_sersies));

            remoteConnection = com.draviria.remote.model.SocketConnection.open(name,
                    macAddress, hostAddress, targetPort, timeout);

            // A reader is started only when none exists; ReaderThread sets this back to null at
            // end of stream, so a later connect starts a new one.
            if (readerThread == null) {
                readerThread = new ReaderThread(this);
                readerThread.setPriority(Thread.MIN_PRIORITY);
                readerThread.start();
            }

        } else {
            // Drops any earlier session first, because sendCommand would otherwise keep routing
            // keys to it instead of to the socket path.
            closeSession();

            port = Integer.valueOf(context
                    .getString(AppResourceIds.connection_dst_port_b_sersies));
            socket = new Socket();
            socket.connect(new InetSocketAddress(hostAddress, port), timeout);
            socket = new Socket(hostAddress, port);
            OutputStream os = socket.getOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(os);
            osw.write(Integer.toString(237));
            osw.write('\n');
            osw.flush();

            socket.close();
        }
    }

    @Override
    public void sendCommand(KeyCode keyCode) throws IOException {
        if (remoteConnection != null) {
            remoteConnection.sendKey(keyCode);
            Analytics.trackTvCommand(DeviceType.D_SERIES);
        } else if (device != null && DeviceType.B_SERIES.equals(device.getDeviceType())) {
            socket = new Socket(hostAddress, port);
            OutputStream os = socket.getOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(os);
            // Each key goes out as its code in decimal text plus a newline; for example, code 7
            // becomes the character 7 followed by a newline.
            osw.write(Integer.toString(keyCode.getCode()));
            osw.write('\n');
            osw.flush();

            socket.close();
            Analytics.trackTvCommand(DeviceType.B_SERIES);
        }
    }
    
    @Override
    public void sendText(String text) throws IOException {
        if (remoteConnection != null) {
            remoteConnection.sendText(text);
        }
    }

    private void closeSession() {
        if (remoteConnection != null) {
            remoteConnection.close();
            remoteConnection = null;
        }
    }

}
