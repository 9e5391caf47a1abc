package com.draviria.remote;

import com.parse.ParseState;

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
        ParseState.reset();
        List<ServiceController<?>> services = AppHost.registerAppServices(this);
        super.onCreate();
        services.forEach(ServiceController::create);
    }
}
