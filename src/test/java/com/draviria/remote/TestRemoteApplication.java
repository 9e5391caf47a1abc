/*
 * Runs per-Application setup before the real onCreate. It resets Parse, clears two singletons by
 * reflection and registers AppHost's services. After super.onCreate it creates the service
 * controllers that were returned.
 */
package com.draviria.remote;

import com.draviria.remote.billing.premium.PremiumManager;
import com.draviria.remote.provider.SearchManager;
import com.parse.ParseState;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.android.controller.ServiceController;

/**
 * The manifest's RemoteApplication for tests: Robolectric makes a new Application per test in one
 * process, while Parse takes one initialize per process, so each test starts Parse afresh; and
 * the app's own services are registered for binding, as Android would bind them.
 */
public class TestRemoteApplication extends RemoteApplication {

    @Override
    public void onCreate() {
        // Must come before super.onCreate, which initializes Parse again.
        ParseState.reset();
        // A new app is a new process on the phone: no singleton is kept from the last one.
        try {
            for (Class<?> type : new Class<?>[] {PremiumManager.class, SearchManager.class}) {
                // Relies on each class keeping its singleton in a static field named instance. A
                // missing field fails creation of the Application.
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        List<ServiceController<?>> services;
        try {
            // Registered before super.onCreate binds the services. Exceptions are wrapped because
            // onCreate cannot throw checked ones.
            services = AppHost.registerAppServices(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        services.forEach(ServiceController::create);
    }
}
