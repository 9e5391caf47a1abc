/*
 * Implements SmartBarControl by forwarding each call to the bar service once it is bound.
 * BarServiceConnection writes the service field, setting it on connect and clearing it on
 * disconnect, and every method checks that field first.
 */
package com.draviria.remote.ui.smartbar;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds to the bar service at construction. Until the connection delivers the service, show, hide
 * and setBarEnabled do nothing and isShown returns false.
 */
public class SmartBarConnector implements SmartBarControl {

    private final Context context;

    /**
     * Created in the field initializer so it exists before the constructor calls bindService.
     */
    private final ServiceConnection connection = new BarServiceConnection(this);

    SmartBarService service;

    public SmartBarConnector(Context context, Class<?> serviceClass) {
        this.context = context;
        bindService(serviceClass);
    }

    void bindService(Class<?> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        // BIND_AUTO_CREATE starts the service if it is not running. Binding is asynchronous, so
        // service is still null right after construction.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void show() {
        if (service != null) {
            service.startBar();
        }
    }

    @Override
    public void hide() {
        if (service != null) {
            service.stopBar();
        }
    }

    @Override
    public void setBarEnabled(boolean enabled) {
        if (service != null) {
            service.setBarEnabled(enabled);
        }
    }

    @Override
    public boolean isShown() {
        return service != null ? service.isBarShowing() : false;
    }
}
