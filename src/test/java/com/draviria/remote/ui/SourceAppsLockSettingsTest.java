package com.draviria.remote.ui;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.draviria.remote.AppHost;
import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.R;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.ir.codes.IrRepository;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.service.SendGate;
import com.draviria.remote.stubs.tv.TvStandIn;
import com.draviria.remote.ui.fragments.IrRemoteTest;
import com.google.analytics.tracking.android.GoogleAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.Arrays;

/** J7 input source, J15 quick launch, J14 child lock, J16 settings, J17 shake to wake. */
@RunWith(RobolectricTestRunner.class)
public class SourceAppsLockSettingsTest {

    /**
     * Name of the IR code file passed to IrRemoteTest.pattern, so expected patterns come from the
     * same code set the IR setup selects.
     */
    private static final String VESTA = "ir_vesta_vt100.xml";

    private Application app;
    private RemoteController manager;
    private TvStandIn tv;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Drain the main looper first, so work the application posted while starting has run
        // before the controller is read.
        shadowOf(Looper.getMainLooper()).idle();
        manager = ((BaseRemoteApplication) app).getRemoteController();
    }

    @After
    public void tearDown() {
        // Cancelling here keeps a task scheduled in one test from running during the next one.
        manager.cancelScheduledTask();
        if (tv != null) {
            tv.close();
        }
    }

    private void connect(DeviceType type) throws Exception {
        tv = new TvStandIn(app, false);
        manager.connectToDevice("Samsung TV", "127.0.0.1", type);
        await(() -> manager.isConnected());
    }

    private ActivityController<TVRemoteActivity> launch() {
        // The package's launch intent makes TVRemoteActivity start as it would from the launcher;
        // setup runs create, start and resume, and the idle runs what those posted.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<TVRemoteActivity> remote = Robolectric.buildActivity(TVRemoteActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return remote;
    }

    /** Opens the screen that the given activity started. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the recorded intent, so each call sees the next start;
        // the assert fails early if a different screen was opened.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void holdAndRelease(View view) {
        // Both events carry the same downTime; one second of looper time between them lets the
        // long-press callback posted on ACTION_DOWN fire before ACTION_UP, at (2, 2) inside the
        // view.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2, 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types into the dialog's R.id.dialog_edittext and presses R.id.dialog_confirm_button; a
     * dialog without those ids yields null, and the cast or click throws.
     */
    private static void confirm(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(text);
        dialog.findViewById(R.id.dialog_confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickPreference(Activity settings, int keyRes) {
        // Finds the row that holds the Preference by comparing each adapter item with == and calls
        // performItemClick on it, so the list's own click handling runs as for a tap; if no row
        // matches, the loop ends and fail reports the key.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentByTag("SettingsFragment");
        Preference preference = fragment.findPreference(settings.getString(keyRes));
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no preference " + settings.getString(keyRes));
    }

    @Test
    public void sourceButtonsSwitchInputAndLongPressRenames() throws Exception {
        // A TV connected over IR is not a known network series, so the source button opens the picker.
        IrRepository.getInstance().clear();
        // The remote starts with the IR code repository cleared, and the TV is then set up through
        // the IR setup screen before the source button is pressed.
        TVRemoteActivity remote = launch().get();
        TVConnectionActivity setup = IrRemoteTest.openIrSetup(remote);
        IrRemoteTest.pick(setup, R.id.ir_device_tv_setup_button, 2, "Vesta");
        setup.findViewById(R.id.ir_setup_confirm_button).performClick();
        await(() -> manager.isConnected());
        remote.findViewById(R.id.main_control_panel_source_button).performClick();
        SourceActivity source = follow(remote, SourceActivity.class);

        Button hdmi1 = (Button) source.findViewById(R.id.source_hdmi1);
        // A long press must not choose a source: the activity stays open, the rename dialog
        // appears, and irSent stays empty.
        holdAndRelease(hdmi1);
        assertFalse(source.isFinishing());
        confirm(ShadowDialog.getLatestDialog(), "Console");
        assertEquals("Console", hdmi1.getText().toString());
        assertTrue(AppHost.irSent.isEmpty());

        // A short press sends one pattern and finishes the screen; waiting also for
        // SendGate.isFree lets that send finish before the next one starts.
        source.findViewById(R.id.source_pc).performClick();
        assertTrue(source.isFinishing());
        await(() -> AppHost.irSent.size() == 1 && SendGate.isFree(manager));
        assertEquals(IrRemoteTest.pattern(VESTA, "KEY_PCMODE"), AppHost.irSent.get(0));

        remote.findViewById(R.id.main_control_panel_source_button).performClick();
        source = follow(remote, SourceActivity.class);
        // A new SourceActivity still shows "Console", so the name is stored outside the activity.
        assertEquals("Console", ((Button) source.findViewById(R.id.source_hdmi1)).getText().toString());
        source.findViewById(R.id.source_hdmi2).performClick();
        // HDMI2 produces three sends: irSent grows from 1 to 4, and subList(1, 4) holds KEY_TV
        // followed by KEY_HDMI twice.
        await(() -> AppHost.irSent.size() == 4);
        assertEquals(Arrays.asList(IrRemoteTest.pattern(VESTA, "KEY_TV"), IrRemoteTest.pattern(VESTA, "KEY_HDMI"),
                IrRemoteTest.pattern(VESTA, "KEY_HDMI")), AppHost.irSent.subList(1, 4));
    }

    private void installApp(String player) {
        // Registers the package and a MAIN/LAUNCHER ResolveInfo for it, so a launcher query
        // limited to that package resolves to player + ".Main".
        PackageInfo info = new PackageInfo();
        info.packageName = player;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = player;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = player;
        main.activityInfo.name = player + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(player), main);
    }

    @Test
    public void emptySlotPicksAppThenLaunchesItAndLongPressClears() {
        String player = "org.example.player";
        installApp(player);
        TVRemoteActivity remote = launch().get();
        View slot = remote.findViewById(R.id.quick_lauch_app_two);
        slot.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker lists launchable apps; a count of 1 shows that only the one installed package
        // appears.
        GridView apps = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.application_grid);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking row 0 stores the package name under the slot's key quick_lauch_app_two.
        assertEquals(player, PreferenceManager.getDefaultSharedPreferences(app)
                .getString("quick_lauch_app_two", null));

        // A filled slot launches its app instead of opening the picker.
        slot.performClick();
        Intent started = shadowOf(remote).getNextStartedActivity();
        assertEquals(player + ".Main", started.getComponent().getClassName());

        // The earlier picker is kept so the test can show that a different dialog opens after
        // clearing.
        Dialog picker = ShadowDialog.getLatestDialog();
        // performLongClick returns true when a listener consumed the press; the stored key is then
        // removed entirely.
        assertTrue(slot.performLongClick());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("quick_lauch_app_two"));
        slot.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After clearing, a click opens a new picker whose app grid is shown.
        assertNotSame(picker, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.application_grid).isShown());
    }

    /** Rotation while a dialog is open: the screen keeps one picker and the re-created dialog still renames, picks, saves, deletes and opts out. */
    @Test
    public void dialogsWorkAfterTheirScreenIsRecreated() throws Exception {
        // The rename dialog is opened and then the activity is recreated; confirm goes to the
        // latest dialog, which must be the re-created one for the rename to take effect.
        ActivityController<SourceActivity> source = Robolectric.buildActivity(SourceActivity.class).setup();
        holdAndRelease(source.get().findViewById(R.id.source_hdmi1));
        source.recreate();
        confirm(ShadowDialog.getLatestDialog(), "Console");
        // Exactly one child in fragment_container shows that recreating did not add a second
        // picker.
        assertEquals(1, ((ViewGroup) source.get().findViewById(R.id.fragment_container)).getChildCount());
        // A fresh SourceActivity shows the new name, so the re-created dialog saved it.
        assertEquals("Console", ((Button) Robolectric.buildActivity(SourceActivity.class).setup().get()
                .findViewById(R.id.source_hdmi1)).getText().toString());

        installApp("org.example.player");
        ActivityController<TVRemoteActivity> remote = launch();
        remote.get().findViewById(R.id.quick_lauch_app_two).performClick();
        // The picker was opened before recreate; the slot is read from the new activity, because
        // the old instance's views are gone.
        ImageButton slot = (ImageButton) remote.recreate().get().findViewById(R.id.quick_lauch_app_two);
        shadowOf(Looper.getMainLooper()).idle();
        // The drawable is taken before the pick; a different drawable afterwards shows that the
        // pick updated the new instance's slot.
        Drawable empty = slot.getDrawable();
        GridView apps = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.application_grid);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("org.example.player", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("quick_lauch_app_two", null));
        assertNotSame(empty, slot.getDrawable());

        ActivityController<PreferenceActivity> settings = Robolectric.buildActivity(PreferenceActivity.class).setup();
        // The timeout dialog is opened and then recreated; the typed "1500" must be stored as an
        // int, and the default of 0 makes a missing value fail.
        clickPreference(settings.get(), R.string.settings_key_switch_channel_timeout);
        settings.recreate();
        confirm(ShadowDialog.getLatestDialog(), "1500");
        assertEquals(1500, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt(app.getString(R.string.settings_key_switch_channel_timeout), 0));
        // One inserted row lets the delete-all check go from 1 row to 0.
        ContentValues channel = new ContentValues();
        channel.put("channel_id", "Seven");
        app.getContentResolver().insert(ChannelProvider.CONTENT_URI, channel);
        clickPreference(settings.get(), R.string.settings_key_delete_all_channels);
        settings.recreate();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        assertEquals(0, app.getContentResolver().query(ChannelProvider.CONTENT_URI, null, null, null, null).getCount());
        // About is a fragment tagged ABOUT_DIALOG; after recreate it is found by tag in the new
        // fragment manager, and its checkbox sets the analytics app opt-out.
        clickPreference(settings.get(), R.string.settings_key_about);
        settings.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        settings.get().getFragmentManager().findFragmentByTag("ABOUT_DIALOG").getView()
                .findViewById(R.id.about_analytics_checkbox).performClick();
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
    }

    @Test
    public void lockWithoutPinOpensDialogThenSendsPinAndFlags() throws Exception {
        // No PIN is stored yet, so the lock click opens the settings screen with a PIN dialog.
        connect(DeviceType.C_SERIES);
        TVRemoteActivity remote = launch().get();
        View lock = remote.findViewById(R.id.child_safety_lock);
        lock.performClick();
        Activity settings = follow(remote, PreferenceActivity.class);

        Dialog pin = ShadowDialog.getLatestDialog();
        // The pre_enter box is checked before the PIN is confirmed; this is why the lock sequence
        // below starts with KEY_ENTER before the four digits.
        pin.findViewById(R.id.pre_enter_checkbox).performClick();
        confirm(pin, "1234");
        settings.finish();

        lock.performClick();
        // With a PIN stored, a second click starts no screen; the TV gets 6 packets, and indices 1
        // to 5 are KEY_ENTER and KEY_1 to KEY_4, while packet 0 is not checked.
        assertEquals(null, shadowOf(remote).getNextStartedActivity());
        await(() -> tv.packets().size() == 6);
        assertEquals(Arrays.asList("key KEY_ENTER", "key KEY_1", "key KEY_2", "key KEY_3", "key KEY_4"),
                tv.packets().subList(1, 6));
    }

    @Test
    public void settingsTogglesAndTimeoutReachRemoteAndTv() throws Exception {
        // A single channel with list number 7 gives the grid one item whose tap sends KEY_7.
        ContentValues channel = new ContentValues();
        channel.put("channel_list_number", 7);
        channel.put("channel_order", 0);
        channel.put("channel_id", "Seven");
        app.getContentResolver().insert(ChannelProvider.CONTENT_URI, channel);
        // A TV used before; the start behaviour decides whether the remote reconnects to it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("connected_tv_device_name", "Samsung TV")
                .putString("connected_tv_device_address", "127.0.0.1")
                .putInt("connected_tv_device_type", DeviceType.C_SERIES.ordinal()).commit();
        tv = new TvStandIn(app, false);

        ActivityController<TVRemoteActivity> controller = launch();
        TVRemoteActivity remote = controller.get();
        assertFalse(manager.isConnected());
        remote.findViewById(R.id.main_control_panel_option_button).performClick();
        // peek leaves the intent for follow to consume; the same intent is later used as the
        // request in receiveResult.
        Intent opened = shadowOf(remote).peekNextStartedActivity();
        Activity settings = follow(remote, PreferenceActivity.class);
        // The remote is paused and stopped, as when the settings screen covers it.
        controller.pause().stop();
        // Each click flips or opens a setting; the later checks show the channel info panel hidden
        // and the reconnect on return, and the timeout click opens the dialog filled with 1500.
        clickPreference(settings, R.string.settings_key_switch_chanel);
        clickPreference(settings, R.string.settings_key_show_chanel_info);
        clickPreference(settings, R.string.settings_key_start_behavior);
        clickPreference(settings, R.string.settings_key_switch_channel_timeout);
        confirm(ShadowDialog.getLatestDialog(), "1500");
        assertEquals(1500, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt(app.getString(R.string.settings_key_switch_channel_timeout), 0));
        settings.finish();

        // The remote restarts, receives RESULT_CANCELED for the settings intent, and resumes; it
        // then connects to the stored TV and binds the channel grid.
        controller.restart();
        shadowOf(remote).receiveResult(opened, Activity.RESULT_CANCELED, null);
        controller.resume();
        await(() -> manager.isConnected());
        GridView grid = (GridView) remote.findViewById(R.id.channel_grid);
        await(() -> grid.getChildCount() == 1);
        // The next frame binds the grid again after the settings result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.grid_item_channel_info_panel).getVisibility());

        // The tap sends KEY_7 and KEY_ENTER (indices 1 and 2), and later KEY_INFO (index 3).
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        await(() -> tv.packets().size() == 3);
        long entered = System.currentTimeMillis();
        assertEquals(Arrays.asList("key KEY_7", "key KEY_ENTER"), tv.packets().subList(1, 3));
        await(() -> tv.packets().size() == 4);
        assertEquals("key KEY_INFO", tv.packets().get(3));
        // The timeout was set to 1500 ms, and entered is taken only once the test sees the ENTER
        // packet; checking at least 1300 ms leaves room for that observing delay.
        assertTrue(System.currentTimeMillis() - entered >= 1300);
    }

    @Test
    public void shakeWakesScreenWhenSensorSettingIsOn() throws Exception {
        // The accelerometer is added before launch so the remote finds it when it registers for
        // sensor events.
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<TVRemoteActivity> first = launch();
        TVRemoteActivity remote = first.get();
        remote.findViewById(R.id.main_control_panel_option_button).performClick();
        ActivityController<PreferenceActivity> opened = Robolectric.buildActivity(PreferenceActivity.class,
                shadowOf(remote).getNextStartedActivity()).setup();
        Activity settings = opened.get();
        // Turns the sensor setting on before the settings screen finishes.
        clickPreference(settings, R.string.settings_key_sensor);
        settings.finish();
        shadowOf(Looper.getMainLooper()).idle();

        // The mask holds both wake flags; a resting reading (gravity only, 9.8 on z) must leave
        // them clear.
        int wake = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.8f}).build());
        assertEquals(0, remote.getWindow().getAttributes().flags & wake);
        // The 200 ms real sleep separates the readings in wall-clock time; the reading with 14 on
        // x and 3 on y then sets both flags and a wake lock is held.
        Thread.sleep(200);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {14f, 3f, 9.8f}).build());
        assertEquals(wake, remote.getWindow().getAttributes().flags & wake);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // The settings screen closes and the remote turns with the phone: a shake still wakes it.
        opened.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        TVRemoteActivity again = first.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {14f, 3f, 9.8f}).build());
        assertEquals(wake, again.getWindow().getAttributes().flags & wake);
    }
}
