/*
 * Keeps one TCP socket to the host and sends key and text frames over it. open creates the
 * instance and runs connect. connect opens the socket, writes the handshake, checks the reply and
 * drains any leftover input. Every later send shares the BufferedWriter made in handshake. sendKey
 * and sendText retry once after a SocketException by calling connect again, which replaces both
 * the socket and the writer.
 */
package com.draviria.remote.model;

import android.util.Base64;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

public class SocketConnection implements RemoteConnection {

    private Socket socket;
    private InputStream input;
    private BufferedWriter writer;
    private final String localName;
    private String remoteName;
    private final String host;
    private final int port;
    private final int timeout;

    private SocketConnection(String localName, String remoteName, String host, int port, int timeout){
        this.localName = localName;
        this.remoteName = remoteName;

        // A null remoteName becomes empty so that encodeDevice can call getBytes on it; localName
        // and host get no such default.
        if(this.remoteName == null){
            this.remoteName = "";
        }

        this.host = host;
        this.port = port;
        this.timeout = timeout;
    }


    public static SocketConnection open(String localName, String remoteName, String host, int port, int timeout) throws IOException{
        SocketConnection connection = new SocketConnection(localName, remoteName, host, port, timeout);
        connection.connect();
        return connection;
    }

    private void connect() throws IOException {
        socket = new Socket();
        if(socket.isConnected()){
            close();
            socket = new Socket();
        }

        if(!socket.isConnected()) {
            // The timeout is in milliseconds, as Socket.connect takes it, and 0 waits without
            // limit.
            socket.connect(new InetSocketAddress(host, port), timeout);
        }

        handshake(socket.getLocalAddress());
        input = socket.getInputStream();

        checkReply(new InputStreamReader(input));

        // drop whatever else the TV sent after the handshake reply
        while (true) {
            int avail = input.available();
            if (avail <= 0) {
                break;
            }
            input.skip(avail);
        }
    }

    private void handshake(InetAddress address) throws IOException {
        // ISO-8859-1 writes each char from 0 to 255 as one byte, so the char counts that
        // writeField writes equal the bytes sent.
        writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "ISO-8859-1"));
        writer.append((char) 0x00);
        MessageEncoder.writeField(writer, "iphone.iapp.samsung");
        MessageEncoder.writeField(writer, MessageEncoder.encodeDevice(address.getHostAddress(), remoteName, localName));
        writer.flush();
    }

    @Override
    public void close() {
        try {
            if(socket != null) {
                try {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                } finally {
                    socket.close();
                }
            }
        } catch (Exception ignored) {}
    }

    private void checkReply(Reader reader) throws IOException {
        reader.read();
        char[] reply = readPacketHeader(reader);
        if (Arrays.equals(reply, EMPTY_REPLY)) {
            throw new ProtocolException(1);
        } else if (Arrays.equals(reply, ERROR_REPLY)) {
            throw new ProtocolException(2);
        }
    }


    private char[] readPacketHeader(Reader reader) throws IOException {
        // After checkReply has skipped one char, this reads a length char that must be followed by
        // 0, then that many chars. For example, 2, 0, 'e', 0 matches ERROR_REPLY, and a length of
        // 0 matches EMPTY_REPLY. InputStreamReader has no mark support, so the mark and reset
        // calls do nothing here.
        if (reader.markSupported()){ reader.mark(1024); }
        int length = reader.read();
        if (reader.read() != 0) {
            if (reader.markSupported()){ reader.reset();}
            throw new IOException();
        }
        char[] reply = new char[length];
        reader.read(reply);
        return reply;
    }


    @Override
    public void sendKey(final KeyCode keyCode) throws IOException {
        // On a SocketException this reconnects with a new socket and handshake, then sends once
        // more. A second failure, or any other IOException, goes to the caller.
        try {
            sendKeyPacket(keyCode);
        } catch (SocketException ex) {
            connect();
            sendKeyPacket(keyCode);
        }
    }

    @Override
    public void sendText(String text) throws IOException {
        try {
            sendTextPacket(text);
        } catch (SocketException ex) {
            connect();
            sendTextPacket(text);
        }
    }

    private void sendTextPacket(String text) throws IOException {
        writer.append((char) 0x01);
        MessageEncoder.writeField(writer, "iphone.UE46D6500.iapp.samsung");
        MessageEncoder.writeField(writer, MessageEncoder.encodeText(text));
        writer.flush();
    }

    private void sendKeyPacket(KeyCode keyCode) throws IOException {
        // The frame is 0 for a key (text frames use 1), then the fixed 29-char identifier field,
        // then the encodeKey frame as a second field. For KEY_0 that field is 13, 0 and then 13
        // chars.
        writer.append((char) 0x00);
        MessageEncoder.writeField(writer, "iphone.UE46D6500.iapp.samsung");
        MessageEncoder.writeField(writer, MessageEncoder.encodeKey(keyCode, Base64.NO_WRAP));
        writer.flush();
    }

    @Override
    public int readByte() {
        // Returns -1 at end of stream, when there is no socket, or when the read throws. Otherwise
        // it blocks until a single byte arrives.
        int i = -1;
        try {
            if(socket!=null && socket.getInputStream() != null) {
                i = socket.getInputStream().read();
            }
        }
        catch (IOException e) {
        }
        return i;
    }
}
