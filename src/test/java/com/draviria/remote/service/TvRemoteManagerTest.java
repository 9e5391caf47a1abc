package com.draviria.remote.service;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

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
        shadowOf(Looper.getMainLooper()).idle();
        manager = (TvRemoteManager) ((BaseRemoteApplication) app).getBackgroundService();
    }

    @After
    public void tearDown() {
        if (manager != null) {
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
            @Override public void onConnected() { lost++; }
            @Override public void onDisconnected() { disconnected++; }
        });
        manager.connectToDevice("Samsung TV", "127.0.0.1", type);
        await(() -> found != null || disconnected > 0);
    }

    /** Waits until the TV got the packets and the manager takes the next command. */
    private void awaitSent(Callable<Boolean> received) throws Exception {
        await(received);
        await(() -> {
            boolean free = manager.acquireConnecting();
            if (free) {
                manager.releaseConnecting();
            }
            return free;
        });
    }

    @Test
    public void connectsByAddressAndSendsKeysTextAndChannel() throws Exception {
        connect(false, DeviceType.C_SERIES);
        assertTrue(manager.isConnected());
        manager.sendVolumeUp();
        awaitSent(() -> tv.packets().size() == 2);
        manager.sendText("Hello");
        awaitSent(() -> tv.packets().size() == 3);
        manager.sendTextWithSpeed("12", false);
        awaitSent(() -> tv.packets().size() == 6);

        List<String> packets = tv.packets();
        assertEquals(Arrays.asList("key KEY_VOLUP", "text Hello", "key KEY_1", "key KEY_2",
                "key KEY_ENTER"), packets.subList(1, packets.size()));
        String keyPacket = "\0\u001d\0iphone.UE46D6500.iapp.samsung\u0011\0\0\0\0\u000c\0S0VZX1ZPTFVQ";
        assertTrue(new String(tv.received(), StandardCharsets.ISO_8859_1).contains(keyPacket));
    }

    @Test
    public void bSeriesTvGetsOneSocketPerKey() throws Exception {
        connect(false, DeviceType.B_SERIES);
        manager.sendTextWithSpeed("12", false);
        awaitSent(() -> tv.bSeriesSockets().size() == 4);

        assertEquals(Arrays.asList("237\n", "4\n", "5\n", "104\n"), tv.bSeriesSockets());
        assertTrue(tv.packets().isEmpty());
    }

    @Test
    public void refusedHandshakeLeavesDisconnected() throws Exception {
        connect(true, DeviceType.C_SERIES);

        assertEquals(1, disconnected);
        assertNull(found);
        assertFalse(manager.isConnected());
    }

    @Test
    public void droppedConnectionTellsListeners() throws Exception {
        connect(false, DeviceType.C_SERIES);
        tv.dropConnections();
        await(() -> lost > 0);

        assertFalse(manager.isConnected());
    }
}
