/*
 * Tests the network connection screen: openConnectionScreen goes from the remote's power button
 * through the selection dialog to TVConnectionActivity, and connectManually fills the manual form
 * and presses the function button. A TvStandIn records what the app sends to the local address, so
 * the checks cover both the controller's state and what reached the TV. The RemoteController is
 * read from the application object and keeps its state across activity restarts, which lets the
 * last test see a reconnect made by a newly started remote.
 */
package com.draviria.remote.ui.fragments;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.R;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.stubs.tv.TvStandIn;
import com.draviria.remote.ui.TVConnectionActivity;
import com.draviria.remote.ui.TVRemoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J3, J4: the connection screen opened by the remote's power button, manual address and disconnect. */
@RunWith(RobolectricTestRunner.class)
public class TvConnectionTest {

    private Application app;
    private TvStandIn tv;
    private RemoteController manager;
    private ActivityController<TVRemoteActivity> remoteController;
    private TVRemoteActivity remote;
    private TVConnectionActivity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Idles first so the application's startup work has run before the controller is read.
        shadowOf(Looper.getMainLooper()).idle();
        manager = ((BaseRemoteApplication) app).getRemoteController();
        // Created before any activity so the TV is listening when a connection is tried; it is
        // closed in tearDown with the controller's task.
        tv = new TvStandIn(app, false);
    }

    @After
    public void tearDown() {
        manager.cancelScheduledTask();
        tv.close();
    }

    /** Opens the remote, taps its power button, picks the network and opens the screen it asks for. */
    private void openConnectionScreen() {
        remoteController = Robolectric.buildActivity(TVRemoteActivity.class).setup();
        remote = remoteController.get();
        shadowOf(Looper.getMainLooper()).idle();
        remote.findViewById(R.id.main_control_panel_power_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the dialog shown most recently, here the selection dialog that
        // the power click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selection_network_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The remote starts the screen for a result, so the intent is read from the for-result
        // record and the activity is built from it.
        Intent intent = shadowOf(remote).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(TVConnectionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Manual radio, typed address, model picked from the spinner's dialog, then the function button. */
    private void connectManually(String address, int modelPosition) {
        screen.findViewById(R.id.tv_connection_manual_serach_radio_button).performClick();
        ((EditText) screen.findViewById(R.id.tv_connection_manual_serach_ip_edit_text)).setText(address);
        screen.findViewById(R.id.tv_model_spinner).performClick();
        // The spinner shows its choices in a dialog; in these tests position 1 gives B_SERIES and
        // position 3 gives D_SERIES.
        Dialog models = ShadowDialog.getLatestDialog();
        ((ListView) models.findViewById(R.id.spinner_dialog_list)).performItemClick(null, modelPosition, 0);
        screen.findViewById(R.id.tv_connection_function_button).performClick();
    }

    private String stateLine() {
        return ((TextView) screen.findViewById(R.id.tv_connection_current_state)).getText().toString();
    }

    private int powerIcon() {
        // getCreatedFromResId tells which drawable resource the icon was loaded from, so the
        // online icon can be told from the others.
        return shadowOf(((ImageButton) remote.findViewById(R.id.main_control_panel_power_button))
                .getDrawable()).getCreatedFromResId();
    }

    @Test
    public void manualAddressConnectsWithChosenSeries() throws Exception {
        openConnectionScreen();
        connectManually("127.0.0.1", 1);
        // Polls until the controller reports a connection and the state line shows it.
        await(() -> manager.isConnected() && "Connected to Samsung TV".equals(stateLine()));

        assertEquals(DeviceType.B_SERIES, manager.getCurrentDevice().getDeviceType());
        // The B-series connection is recorded by bSeriesSockets, and packets stays empty.
        assertEquals(Arrays.asList("237\n"), tv.bSeriesSockets());
        assertTrue(tv.packets().isEmpty());
        assertEquals(R.drawable.shutdown_online, powerIcon());
    }

    @Test
    public void malformedAddressShowsErrorAndDoesNotConnect() throws Exception {
        openConnectionScreen();
        // "192.168.1" has only three parts, so the screen must reject it and show the error
        // dialog.
        connectManually("192.168.1", 3);
        // The pause gives any background check time to finish before idling delivers its result to
        // the main thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Invalid address", ((TextView) error.findViewById(R.id.dialog_title)).getText().toString());
        assertFalse(manager.isConnected());
        assertTrue(tv.packets().isEmpty());
        // The function button stays enabled, so another address can be tried.
        assertTrue(screen.findViewById(R.id.tv_connection_function_button).isEnabled());
    }

    /** Rotation while the connection choice is open: the re-created choice still opens the search. */
    @Test
    public void connectionChoiceWorksAfterRecreation() {
        remoteController = Robolectric.buildActivity(TVRemoteActivity.class).setup();
        remoteController.get().findViewById(R.id.main_control_panel_power_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The power click opened the choice dialog, then recreate destroys and rebuilds the
        // activity, so the dialog found next belongs to the rebuilt one.
        remote = remoteController.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_selection_network_button).performClick();
        // extra_fragment names the fragment that TVConnectionActivity will show.
        assertEquals("TVDiscoveryFragment",
                shadowOf(remote).getNextStartedActivityForResult().intent.getStringExtra("extra_fragment"));
    }

    /** J4: the end-connection button ends the session at the TV; the next start reconnects to the saved TV. */
    @Test
    public void disconnectEndsSessionAndNextStartReconnectsSavedTv() throws Exception {
        openConnectionScreen();
        connectManually("127.0.0.1", 3);
        // The one packet is the first message sent on connecting; the later check at index 1 shows
        // it reads "hello TV Remote".
        await(() -> manager.isConnected() && tv.packets().size() == 1);

        // While connected, the same function button ends the connection.
        screen.findViewById(R.id.tv_connection_function_button).performClick();
        await(() -> tv.sessionsEnded() == 1 && "Not connected".equals(stateLine()));
        assertFalse(manager.isConnected());

        screen.findViewById(R.id.tv_connection_fragment_cancel_button).performClick();
        // The old remote is fully torn down before a new one starts, so the reconnect can only
        // come from the new remote's start using the saved TV.
        remoteController.pause().stop().destroy();
        Robolectric.buildActivity(TVRemoteActivity.class).setup();
        // A second first-message packet shows a new session was opened, to the name and D_SERIES
        // saved by the manual connection.
        await(() -> manager.isConnected() && tv.packets().size() == 2);
        assertEquals("hello TV Remote", tv.packets().get(1));
        assertEquals("Samsung TV", manager.getCurrentDevice().getName());
        assertEquals(DeviceType.D_SERIES, manager.getCurrentDevice().getDeviceType());
    }
}
