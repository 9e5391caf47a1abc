/*
 * Watches a SocketConnection's open network session on a background thread and discards every byte
 * it reads until end of stream. At end of stream it disconnects and broadcasts connection_lost.
 */
package com.draviria.remote.service.connection;

import android.content.Intent;

import com.draviria.remote.model.RemoteConnection;

class ReaderThread extends Thread {

    final SocketConnection connection;

    ReaderThread(SocketConnection connection) {
        super();
        this.connection = connection;
    }

    @Override
    public void run() {
        boolean run = true;

        while (run) {
            // The volatile field is read again on each pass, so the loop sees a session that the
            // connection has replaced or closed.
            final RemoteConnection session = connection.remoteConnection;
            if (session != null) {
                final int readByte = session.readByte();

                // End of stream: the connection to the device is gone
                if (readByte == -1) {
                    connection.disconnect();
                    connection.readerThread = null;
                    run = false;

                    connection.context.sendBroadcast(new Intent(
                            "connection_lost"));
                }
            }
        }

    }

}
