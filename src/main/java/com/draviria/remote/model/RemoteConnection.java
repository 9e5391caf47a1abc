/*
 * Contract for a remote-control link: send keys or text, read bytes and close. It also holds the
 * handshake replies that implementations compare against.
 */
package com.draviria.remote.model;

import java.io.IOException;

public interface RemoteConnection {

    static final char[] EMPTY_REPLY = new char[0];

    static final char[] ERROR_REPLY = new char[]{ 'e', 0 };

    int readByte();

    void sendKey(KeyCode keyCode) throws IOException;

    void sendText(String s) throws IOException;

    void close();
}
