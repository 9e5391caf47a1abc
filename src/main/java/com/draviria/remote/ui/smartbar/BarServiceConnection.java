/*
 * Receives binding callbacks for the bar service and stores the bound service in the connector's
 * package-visible field. It clears that field on disconnect so the connector goes back to doing
 * nothing.
 */
package com.draviria.remote.ui.smartbar;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BarServiceConnection implements ServiceConnection {

    final SmartBarConnector connector;

    BarServiceConnection(SmartBarConnector connector) {
        super();
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be the service's LocalBinder, otherwise this cast throws.
        LocalBinder binder = (LocalBinder) service;
        connector.service = binder.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connector.service = null;
    }
}
