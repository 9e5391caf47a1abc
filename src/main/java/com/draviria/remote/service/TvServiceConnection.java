package com.draviria.remote.service;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Facility class encapsulating TV Service service connection.
 */
class TvServiceConnection implements ServiceConnection {

    final TvRemoteManager manager;

    /**
     * Constructor.
     * @param manager a reference to the containing TV remote manager.
     */
    TvServiceConnection(TvRemoteManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast relies on the binder returned by TvConnectionServiceImpl.onBind being a
        // LocalBinder.
        manager.tvConnection = ((LocalBinder)service).getService();
        // registers the receiver to be notified when connection to the device is lost
        manager.context.registerReceiver(manager,
                new IntentFilter("connection_lost"));
        // Reconnecting only after the service is available matters, because restoreConnection does
        // nothing while tvConnection is null.
        if (manager.isStartBehaviorEnabled()) {
            manager.restoreConnection();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing tvConnection makes the next isConnected call request a new bind.
        manager.tvConnection = null;
        manager.context.unregisterReceiver(manager);
    }

}
