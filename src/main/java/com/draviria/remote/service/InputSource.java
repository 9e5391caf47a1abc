package com.draviria.remote.service;

/**
 * Active input source.
 */
public enum InputSource {
    /**
     * EXT1 maps to KEY_AV1, PC to KEY_PCMODE, and COMPONENT to KEY_COMPONENT1 in sendInputSource.
     */
    TV,
    EXT1,
    PC,
    COMPONENT
}
