package com.draviria.remote.service;

import com.draviria.remote.device.DeviceType;
import com.draviria.remote.model.KeyCode;

/**
 * Utility class which maps a TV key into the corresponding one for the current device series.
 */
public class RemoteKeyMapper {

    /**
     * Maps a TV key into the corresponding one for the given device type; B and F series devices
     * get {@link KeyCode#KEY_W_LINK} for {@link KeyCode#KEY_RSS}.
     * @param deviceType the device type of the device the key will be sent to
     * @param originalKey the key to be mapped
     * @return the corresponding key for the given device type
     */
    public static final KeyCode adjustKeyForSeries(DeviceType deviceType, KeyCode originalKey) {
        KeyCode retKey = originalKey;
        // Only RSS on F and B series is remapped. All other keys and types, including INFRA_RED,
        // stay unchanged.
        switch (deviceType) {
            case F_SERIES:
            case B_SERIES:
                if (originalKey == KeyCode.KEY_RSS) {
                    retKey = KeyCode.KEY_W_LINK;
                }
                break;

            default:
                break;
        }
        return retKey;
    }

}
