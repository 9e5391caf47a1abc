/*
 * An IOException with an int code: 1 marks an empty handshake reply and 2 an error reply.
 */
package com.draviria.remote.model;

import java.io.IOException;

public class ProtocolException extends IOException {
    private final int code;
    public ProtocolException(int code) {
        this.code = code;
    }
}
