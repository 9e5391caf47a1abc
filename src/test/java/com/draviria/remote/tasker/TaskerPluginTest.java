/*
 * Tests the plugin's edit and fire flow the way a host automation app drives it. edit starts the
 * activity resolved for the edit-setting action, clicks through its views and returns the result
 * intent with its bundle and blurb. fire broadcasts the fire-setting action to a new instance of
 * the receiver declared for it. A TvStandIn server records packets, and keys waits until the
 * expected number of key packets have arrived and the controller is idle.
 */
package com.draviria.remote.tasker;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.R;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.service.SendGate;
import com.draviria.remote.stubs.tv.TvStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The Locale/Tasker host edits a setting in EditActivity and fires it at TaskerCommandReceiver. */
@RunWith(RobolectricTestRunner.class)
public class TaskerPluginTest {

    /**
     * Extra key shared by the edit result and the fire broadcast. The receiver reads the bundle
     * back under this key.
     */
    private static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";

    private Application app;
    private TvStandIn tv;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Opened before each test as a non-refusing server, so any connect finds it listening.
        tv = new TvStandIn(app, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Cancels the controller's scheduled task before the server closes.
        controller().cancelScheduledTask();
        tv.close();
    }

    private RemoteController controller() {
        return ((BaseRemoteApplication) app).getRemoteController();
    }

    /** The host starts the edit screen; the user picks through its views and confirms. */
    private Intent edit(Bundle saved, int radio, int spinner, int position, String channel) {
        Intent intent = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")
                .setPackage(app.getPackageName());
        // A saved bundle reopens the screen on a stored setting, as the second edit in the first
        // test does.
        if (saved != null) {
            intent.putExtra(EXTRA_BUNDLE, saved);
        }
        // The class name comes from resolving the action against the manifest. The activity that
        // is built is EditActivity, started with this intent.
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // A zero id or a null channel skips that step, so edit(bundle, 0, 0, 0, null) only
        // confirms what the screen loaded.
        if (radio != 0) {
            activity.findViewById(radio).performClick();
        }
        if (spinner != 0) {
            ((Spinner) activity.findViewById(spinner)).setSelection(position);
        }
        if (channel != null) {
            ((EditText) activity.findViewById(R.id.tasker_plugin_channel_textfield)).setText(channel);
        }
        activity.findViewById(R.id.tasker_plugin_ok_button).performClick();
        // Confirming must finish the activity with RESULT_OK. The result intent carries the bundle
        // and the blurb.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** As Android delivers the host's broadcast: the manifest's receiver, a new instance. */
    private void fire(Intent edited) throws Exception {
        // Reuses the bundle from the edit result. The first receiver matching the action is
        // instantiated by reflection and its onReceive is called directly, so it runs
        // synchronously on the test thread with the Application as context.
        Intent intent = new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                .setPackage(app.getPackageName())
                .putExtra(EXTRA_BUNDLE, edited.getBundleExtra(EXTRA_BUNDLE));
        String name = app.getPackageManager().queryBroadcastReceivers(intent, 0)
                .get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(name).newInstance()).onReceive(app, intent);
    }

    /** Connects through the app as a user does, which also saves the TV for later restores. */
    private void connect() throws Exception {
        // Goes through the controller, then polls isConnected.
        controller().connectToDevice("Samsung TV", "127.0.0.1", DeviceType.C_SERIES);
        await(() -> controller().isConnected());
    }

    /** The keys the TV got, once it got count of them and the app takes the next command. */
    private List<String> keys(int count) throws Exception {
        // Counts only packets that start with "key ". The count and SendGate must both hold, so a
        // command still being sent keeps the wait going. For example, keys(3) after the HDMI
        // command returns once three key packets have arrived and the gate is free. Because the
        // count uses at least, any extra key also appears in the returned list and fails the
        // equality check.
        await(() -> tv.packets().stream().filter(p -> p.startsWith("key ")).count() >= count
                && SendGate.isFree(controller()));
        return tv.packets().stream().filter(p -> p.startsWith("key ")).collect(Collectors.toList());
    }

    @Test
    public void editingACommandYieldsItsBundleAndBlurbAndReopensOnIt() {
        // The command radio with spinner position 2 selects TV_COMMAND_VOLUME_UP. The bundle
        // stores its ordinal as COMMAND_ID, has no COMMAND_DATA, and the blurb reads Command
        // Volume up.
        Intent result = edit(null, R.id.tasker_plugin_command_radio_button,
                R.id.tasker_plugin_command_spinner, 2, null);

        Bundle bundle = result.getBundleExtra(EXTRA_BUNDLE);
        assertEquals(TvCommand.TV_COMMAND_VOLUME_UP.ordinal(),
                bundle.getInt("com.draviria.remote.extra.COMMAND_ID"));
        assertFalse(bundle.containsKey("com.draviria.remote.extra.COMMAND_DATA"));
        assertEquals("Command Volume up",
                result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));

        // Editing the saved setting again shows it selected: confirming unchanged keeps it.
        Intent again = edit(bundle, 0, 0, 0, null);
        assertEquals("Command Volume up",
                again.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
    }

    @Test
    public void keyCommandFiredBeforeTheTvConnectsWaitsForIt() throws Exception {
        Intent edited = edit(null, R.id.tasker_plugin_command_radio_button,
                R.id.tasker_plugin_command_spinner, 2, null);
        // Connecting first saves the TV, and dropping the connection means the controller is
        // disconnected when the command fires.
        connect();
        tv.dropConnections();
        await(() -> !controller().isConnected());

        fire(edited);
        // The app's screen comes back and restores the saved TV; the waiting command follows.
        controller().onResumeConnection();
        // Exactly one key arrives: the fired command reached the TV only after the reconnect.
        assertEquals(Arrays.asList("key KEY_VOLUP"), keys(1));
    }

    @Test
    public void hdmiAndChannelCommandsReachTheConnectedTv() throws Exception {
        connect();

        // Source spinner position 1 gives the blurb Source HDMI 2. Firing it sends KEY_TV followed
        // by KEY_HDMI twice.
        Intent hdmi = edit(null, R.id.tasker_plugin_source_radio_button,
                R.id.tasker_plugin_source_spinner, 1, null);
        assertEquals("Source HDMI 2",
                hdmi.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
        fire(hdmi);
        assertEquals(Arrays.asList("key KEY_TV", "key KEY_HDMI", "key KEY_HDMI"), keys(3));

        // The channel radio with text 12 and no spinner stores that text as COMMAND_DATA.
        Intent channel = edit(null, R.id.tasker_plugin_channel_radio_button, 0, 0, "12");
        assertEquals("12", channel.getBundleExtra(EXTRA_BUNDLE)
                .getString("com.draviria.remote.extra.COMMAND_DATA"));
        fire(channel);
        // The packet log accumulates across the test, so the list holds the three HDMI keys, then
        // one key per digit (1, then 2), then KEY_ENTER.
        assertEquals(Arrays.asList("key KEY_TV", "key KEY_HDMI", "key KEY_HDMI", "key KEY_1",
                "key KEY_2", "key KEY_ENTER"), keys(6));
    }
}
