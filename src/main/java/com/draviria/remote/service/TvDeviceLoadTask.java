/*
 * Runs device discovery through TvDiscoveryTask and passes the list it finds to every registered
 * listener through onDevicesFound.
 */
package com.draviria.remote.service;

import com.draviria.remote.device.TvDevice;
import com.draviria.remote.model.TvDiscoveryTask;

import java.util.List;

/**
 * Task to check for compatible devices available in the system.
 */
class TvDeviceLoadTask extends TvDiscoveryTask {

    final TvRemoteManager manager;

    TvDeviceLoadTask(TvRemoteManager manager) {
        super(manager.context);
        this.manager = manager;
    }

    @Override
    protected void onPostExecute(List<TvDevice> result) {
        // Locks the manager like addListener and removeListener, so the list stays fixed while it
        // is iterated.
        synchronized (manager) {
            for (DeviceListener listener : manager.listeners) {
                listener.onDevicesFound(result);
            }
        }
    }

}
