/*
 * Device groups a KeyCode can belong to; only KEY_POWEROFF uses ALL.
 */
package com.draviria.remote.model;

public enum DeviceType {
    TV,
    CABLE_BOX,
    HIFI,
    MEDIA,
    ALL
}
