package com.draviria.remote.service;

import android.os.Binder;

/**
 * A local binder for connecting to the service.
 */
public class LocalBinder extends Binder {
    /**
     * @param service
     *            The service.
     */
    public LocalBinder(final TvConnectionServiceImpl service) {
        this.service = service;
    }

    /**
     * @return This service.
     */
    TvConnectionServiceImpl getService() {
        // Package-private, so only classes in this package can reach the service through the
        // binder.
        return service;
    }

    private final TvConnectionServiceImpl service;
}
