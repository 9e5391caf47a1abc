package com.draviria.remote.service;

/**
 * Direction to navigate.
 */
public enum Direction {
    /**
     * Each constant is mapped to an arrow key in TvRemoteManager.sendDirection.
     */
    UP,
    RIGHT,
    DOWN,
    LEFT
}
