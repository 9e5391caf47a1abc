package com.draviria.remote.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.R;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.stubs.tv.TvStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChannelWidgetTest {

    private Application app;
    private TvStandIn tv;
    private RemoteController manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        manager = ((BaseRemoteApplication) app).getBackgroundService();
        tv = new TvStandIn(app, false);
    }

    @After
    public void tearDown() {
        manager.cancelScheduledTask();
        tv.close();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void explore() throws Exception {
        ContentValues values = new ContentValues();
        values.put("channel_id", "News");
        values.put("channel_list_number", "12");
        values.put("channel_order", 0);
        app.getContentResolver().insert(ChannelProvider.CONTENT_URI, values);

        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        int id = shadowOf(awm).createWidget(DarkChannelWidgetProvider.class, R.layout.smarttv_dark_channel_widget);
        View view = shadowOf(awm).getViewFor(id);
        System.out.println("VIEW " + view + " grid=" + view.findViewById(R.id.channel_grid));
        manager.connectToDevice("Samsung TV", "127.0.0.1", com.draviria.remote.device.DeviceType.C_SERIES);
        await(() -> manager.isConnected());
        view.findViewById(R.id.widget_vol_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> tv.packets().size() >= 2);
        System.out.println("PACKETS " + tv.packets());
    }
}
