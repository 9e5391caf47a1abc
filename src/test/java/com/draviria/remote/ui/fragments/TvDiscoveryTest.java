/*
 * Tests the discovery screen, which is started directly with extra_fragment set to
 * TVDiscoveryFragment: the function button starts a search, TvDiscoveryStandIn answers it, and the
 * result list's adapter holds TvDevice objects. Picking a row hands that same object to the
 * RemoteController, which connects to the TvStandIn and sends its first packet. The second test
 * checks the screen after recreation and how the adapter reuses row views.
 */
package com.draviria.remote.ui.fragments;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.R;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.stubs.tv.TvDiscoveryStandIn;
import com.draviria.remote.stubs.tv.TvStandIn;
import com.draviria.remote.ui.TVConnectionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;


/** J2: the discovery screen's search finds the stand-in TV, and picking it connects to it. */
@RunWith(RobolectricTestRunner.class)
public class TvDiscoveryTest {

    private TvStandIn tv;
    private TvDiscoveryStandIn discovery;
    private RemoteController manager;

    @After
    public void tearDown() {
        // Each field is null-checked because the second test creates only discovery and leaves
        // manager and tv null.
        if (manager != null) {
            manager.cancelScheduledTask();
        }
        if (discovery != null) {
            discovery.close();
        }
        if (tv != null) {
            tv.close();
        }
    }

    @Test
    public void searchFindsTvAndPickingItConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        manager = ((BaseRemoteApplication) app).getRemoteController();
        tv = new TvStandIn(app, false);
        // The listed device must carry the name UE46D6500 given here.
        discovery = new TvDiscoveryStandIn(app, "UE46D6500", "[TV] Living room");

        TVConnectionActivity activity = Robolectric.buildActivity(TVConnectionActivity.class,
                new Intent(app, TVConnectionActivity.class).putExtra("extra_fragment", "TVDiscoveryFragment"))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_connection_function_button).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.tv_connection_device_list);
        // The adapter is set only once the search has results.
        await(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getCount());
        TvDevice found = (TvDevice) list.getAdapter().getItem(0);
        assertEquals("UE46D6500", found.getName());
        assertEquals("127.0.0.1", found.getAddress().getHostAddress());
        assertEquals(DeviceType.D_SERIES, found.getDeviceType());

        list.performItemClick(null, 0, 0);
        await(() -> manager.isConnected() && !tv.packets().isEmpty());
        assertEquals("hello TV Remote", tv.packets().get(0));
        // assertSame shows that the listed object itself became the current device.
        assertSame(found, manager.getCurrentDevice());
    }

    /** After a rotation one discovery screen searches; an unnamed TV's row shows no stale address. */
    @Test
    public void rotatedScreenSearchesAndListsAnUnnamedTv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        discovery = new TvDiscoveryStandIn(app, "UE46D6500", "[TV] Living room");
        ActivityController<TVConnectionActivity> screen = Robolectric.buildActivity(TVConnectionActivity.class,
                new Intent(app, TVConnectionActivity.class).putExtra("extra_fragment", "TVDiscoveryFragment")).setup();
        // Recreated before any search; one child in the container below means the rebuilt activity
        // did not add a second discovery fragment on top of the restored one.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        TVConnectionActivity activity = screen.get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount());

        activity.findViewById(R.id.tv_connection_function_button).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.tv_connection_device_list);
        await(() -> list.getAdapter() != null);
        // A TV whose description gave no model name.
        TvDevice unnamed = new TvDevice();
        // The device gets only an address and is added to the live adapter after the search's row.
        unnamed.setAddress(InetAddress.getByName("127.0.0.2"));
        ArrayAdapter<TvDevice> hosts = (ArrayAdapter<TvDevice>) list.getAdapter();
        hosts.add(unnamed);
        // Passing row 0's view as the convertView makes the adapter reuse it for position 1, so
        // its address text must be cleared rather than left from row 0.
        View row = hosts.getView(1, hosts.getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.device_list_host_address)).getText().toString());
    }
}
