package com.draviria.remote.service;

/**
 * Active coloured key.
 */
public enum ColorKey {
    /**
     * BLUE is sent as KEY_CYAN by TvRemoteManager.sendColorKey; the others map by name.
     */
    RED,
    GREEN,
    YELLOW,
    BLUE
}
