/*
 * Main-thread callback posted by TvRemoteManager.postDeviceChange: a non-null device goes to every
 * listener through onDeviceFound, while a null device sends onDisconnected instead.
 */
package com.draviria.remote.service;

import com.draviria.remote.device.TvDevice;

/**
 * Runnable which notifies that a device change happened.
 */
class DeviceNotifyRunnable implements Runnable {

    final TvRemoteManager manager;
    final TvDevice device;

    DeviceNotifyRunnable(TvRemoteManager manager, TvDevice device) {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void run() {
        // Locks the manager, the same monitor that addListener and removeListener hold, so the
        // list cannot change during the loop.
        synchronized (manager) {
            for (DeviceListener listener : manager.listeners) {
                if (device != null) {
                    listener.onDeviceFound(device);
                } else {
                    listener.onDisconnected();
                }
            }
        }
    }
}
