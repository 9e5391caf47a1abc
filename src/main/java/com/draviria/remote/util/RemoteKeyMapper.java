/*
 * Maps a single digit from 0 to 9 to its numeric KeyCode, e.g. 7 to KEY_7. Any other int,
 * including negatives and values of 10 or more, yields null, so callers must check the result.
 */
package com.draviria.remote.util;

import com.draviria.remote.model.KeyCode;

public final class RemoteKeyMapper {

    public static KeyCode toRemoteKey(int num) {
        KeyCode key = null;
        switch (num) {
            case 1:
                key = KeyCode.KEY_1;
                break;
            case 2:
                key = KeyCode.KEY_2;
                break;
            case 3:
                key = KeyCode.KEY_3;
                break;
            case 4:
                key = KeyCode.KEY_4;
                break;
            case 5:
                key = KeyCode.KEY_5;
                break;
            case 6:
                key = KeyCode.KEY_6;
                break;
            case 7:
                key = KeyCode.KEY_7;
                break;
            case 8:
                key = KeyCode.KEY_8;
                break;
            case 9:
                key = KeyCode.KEY_9;
                break;
            case 0:
                key = KeyCode.KEY_0;
                break;
        }
        // Null here is the only signal that num was outside 0 to 9.
        return key;
    }
}
