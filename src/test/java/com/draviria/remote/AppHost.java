/*
 * Static test fixture that TestRemoteApplication calls once for each new Application. It restarts
 * the cloud server and reports WiFi as connected. It puts TVRemoteActivity at the top of the task
 * list, binds a BillingStore to the billing intent and installs an IR service that records what it
 * sends. It then registers the app's two services for binding. Tests later read the static store,
 * cloud and irSent fields, and use await to pump the main looper while they poll a condition.
 */
package com.draviria.remote;

import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.IConsumerIrService;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.android.vending.billing.BillingStore;
import com.draviria.remote.service.TvConnectionServiceImpl;
import com.draviria.remote.stubs.cloud.CloudServer;
import com.draviria.remote.ui.TVRemoteActivity;
import com.draviria.remote.ui.smartbar.SmartActionBarServiceImpl;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The host's part that Android plays on a phone: under Robolectric, bindService hands out no
 * binder of the app's own services unless one is registered for their intents, and the phone's
 * WiFi, task list, store, IR emitter and the cloud are set up here.
 */
public final class AppHost {

    /** The phone's store: unpaid unless a test grants an item. */
    public static BillingStore store;

    /**
     * The cloud stand-in, up for every test on the port of the app's Parse server setting and
     * fresh for each new app, so no request of the app meets a closed port.
     */
    public static CloudServer cloud;

    /** What the phone's IR emitter transmitted, each as "frequency [pattern]". */
    public static final List<String> irSent = new CopyOnWriteArrayList<String>();

    /**
     * Not instantiable, because every member is static.
     */
    private AppHost() {
    }

    /**
     * Call before the Application's onCreate binds them; create the returned services once it
     * has run, since they read the Application.
     */
    public static List<ServiceController<?>> registerAppServices(Application app) throws Exception {
        // Stops the previous Application's server first, because the new one takes the same port
        // from parse_server_url.
        if (cloud != null) {
            cloud.stop();
        }
        // Serves data from stubs/cloud-data, a path resolved against the working directory.
        cloud = new CloudServer(new File("stubs/cloud-data"),
                Uri.parse(app.getString(R.string.parse_server_url)).getPort());
        cloud.start();
        // Reports a connected WiFi network, so connectivity checks in the app see a network.
        Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // Makes TVRemoteActivity the foreground task for any code that asks the ActivityManager
        // for running tasks.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, TVRemoteActivity.class);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Arrays.asList(top));
        // A new store for each Application. It is the binder returned when the app binds the
        // billing intent, so purchases and grants meet this object.
        store = new BillingStore(app);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        // Cleared here so that each Application starts with an empty IR record.
        irSent.clear();
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class,
                new IConsumerIrService.Stub() {
                    public boolean hasIrEmitter() {
                        return true;
                    }

                    public void transmit(String pkg, int frequency, int[] pattern) {
                        irSent.add(frequency + " " + Arrays.toString(pattern));
                    }

                    public int[] getCarrierFrequencies() {
                        return new int[] {30000, 60000};
                    }
                });
        return Arrays.asList(register(app, TvConnectionServiceImpl.class),
                register(app, SmartActionBarServiceImpl.class));
    }

    /**
     * Binds the service's onBind result to an explicit intent for that class. onBind is called
     * here on the instance before create() runs, so the binder it returns cannot depend on
     * onCreate.
     */
    private static ServiceController<?> register(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        ServiceController<? extends Service> service = Robolectric.buildService(type, intent);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, type), service.get().onBind(intent));
        return service;
    }

    /** Lets the main looper run until the condition holds, for ten seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Checks the condition before each wait, so a condition that is already true returns
        // without idling. The deadline assertion fails the test instead of looping forever. Each
        // round sleeps 20 ms so that background threads can post, then idles the main looper to
        // run what they posted.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
