/*
 * HDMI inputs; TvRemoteManager sends the ordinal plus one as the port number.
 */
package com.draviria.remote.service;

public enum HdmiInput {
    HDMI1,
    HDMI2,
    HDMI3,
    HDMI4
}
