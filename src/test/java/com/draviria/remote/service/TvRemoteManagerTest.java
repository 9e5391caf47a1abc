/*
 * Tests connecting TvRemoteManager, taken from the Application, to a TvStandIn server. That server
 * either refuses the handshake, or accepts it and can later drop all connections. A DeviceListener
 * counts found, lost and disconnected events in volatile fields, so the polling await sees writes
 * made on other threads.
 */
package com.draviria.remote.service;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.stubs.tv.TvStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Connecting to the TV stand-in and sending to it through TvRemoteManager and the bound service. */
@RunWith(RobolectricTestRunner.class)
public class TvRemoteManagerTest {

    private Application app;
    private TvStandIn tv;
    private TvRemoteManager manager;
    private volatile TvDevice found;
    private volatile int disconnected;
    private volatile int lost;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Lets the main looper finish what Application startup posted before the controller is
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        manager = (TvRemoteManager) ((BaseRemoteApplication) app).getRemoteController();
    }

    @After
    public void tearDown() {
        if (manager != null) {
            // Cancels anything the manager scheduled, and then the server is closed.
            manager.cancelScheduledTask();
        }
        if (tv != null) {
            tv.close();
        }
    }

    private void connect(boolean refusing, DeviceType type) throws Exception {
        tv = new TvStandIn(app, refusing);
        manager.addListener(new DeviceListener() {
            @Override public void onDeviceFound(TvDevice device) { found = device; }
            @Override public void onDevicesFound(List<TvDevice> devices) { }
            @Override public void onConnectionLost() { lost++; }
            @Override public void onDisconnected() { disconnected++; }
        });
        // connectToDevice returns before the outcome is known. await ends on whichever comes
        // first, a found device or a disconnect.
        manager.connectToDevice("Samsung TV", "127.0.0.1", type);
        await(() -> found != null || disconnected > 0);
    }

    @Test
    public void refusedHandshakeLeavesDisconnected() throws Exception {
        connect(true, DeviceType.C_SERIES);

        // A refused handshake yields exactly one disconnect and no device.
        assertEquals(1, disconnected);
        assertNull(found);
        assertFalse(manager.isConnected());
    }

    @Test
    public void droppedConnectionTellsListeners() throws Exception {
        connect(false, DeviceType.C_SERIES);
        // Waits specifically for onConnectionLost, after which the manager must report that it is
        // not connected.
        tv.dropConnections();
        await(() -> lost > 0);

        assertFalse(manager.isConnected());
    }
}
