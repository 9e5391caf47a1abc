/*
 * Builds the char frames that SocketConnection sends. Each frame is a few leading chars followed
 * by fields written by writeField, where a field is a two-char length and then the text. Payloads
 * are Base64-encoded first, so the field text stays ASCII.
 */
package com.draviria.remote.model;

import android.util.Base64;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class MessageEncoder {

    public static String encodeKey(KeyCode keyCode, int options) throws IOException {
        StringWriter target = new StringWriter();
        // Three zero chars come first, then one field. For KEY_0 the 5 name bytes become
        // "S0VZXzA=", so the frame is 0, 0, 0, 8, 0 and those 8 chars, 13 chars in all.
        target.append((char) 0x00);
        target.append((char) 0x00);
        target.append((char) 0x00);
        MessageEncoder.writeField(target, Base64.encodeToString(keyCode.name().getBytes(), options));
        return target.toString();
    }


    public static String encodeText(String text) throws IOException {
        StringWriter target = new StringWriter();
        target.append((char) 0x01);
        target.append((char) 0x00);
        // Base64.DEFAULT, unlike the NO_WRAP that SocketConnection passes for keys, lets the
        // encoder add line breaks, and those breaks count in the field length.
        MessageEncoder.writeField(target, Base64.encodeToString(text.getBytes(), Base64.DEFAULT));
        return target.toString();
    }


    // length-prefixed field: the length as two chars (low byte, high byte), then the text
    public static Writer writeField(Writer target, String text) throws IOException {
        // For example, a 300-char text gives 0x2C and then 0x01.
        target.append((char) (text.length() & 0xFF));
        target.append((char) (text.length() >> 8));
        target.append(text);
        return target;
    }


    public static String encodeDevice(String host, String remoteName, String localName) throws IOException {
        StringWriter target = new StringWriter();
        target.append('d').append((char) 0x00);
        writeField(target, Base64.encodeToString(host.getBytes(), Base64.DEFAULT));
        writeField(target, Base64.encodeToString(remoteName.getBytes(), Base64.DEFAULT));
        writeField(target, Base64.encodeToString(localName.getBytes(), Base64.DEFAULT));
        return target.toString();
    }

}
