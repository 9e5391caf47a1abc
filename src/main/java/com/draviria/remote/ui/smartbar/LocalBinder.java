/*
 * Lets clients bound in the same process reach the SmartBarService instance directly through
 * getService.
 */
package com.draviria.remote.ui.smartbar;

import android.os.Binder;

public class LocalBinder extends Binder {

    final SmartBarService service;

    public LocalBinder(SmartBarService service) {
        this.service = service;
    }

    SmartBarService getService() {
        return service;
    }

}
