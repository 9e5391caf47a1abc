/*
 * Connects the remote screen to a TvStandIn in setUp, then checks that each on-screen key, long
 * press, held key, typed text, multi-touch gesture and hardware volume key yields the expected
 * packets. Tests read the TV's packet log through received, which keeps the seen cursor so each
 * call returns only what the last action produced, and which waits for SendGate to report the
 * controller free so one action's sends never overlap the next. clickAll applies this to a list of
 * view ids in order.
 */
package com.draviria.remote.ui;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.service.SendGate;
import com.draviria.remote.stubs.tv.TvStandIn;
import com.draviria.remote.ui.views.MultiTouchPanel;
import com.draviria.remote.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J5, J6, J8, J9: the remote screen's keys reach the TV stand-in through the screen's listeners. */
@RunWith(RobolectricTestRunner.class)
public class RemoteKeysTest {

    private TvStandIn tv;
    private RemoteController controller;
    private TVRemoteActivity activity;
    /**
     * Index into tv.packets() of the first packet not yet handed out by received; setUp starts it
     * at 1 because connecting adds one packet.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A returning user: the tutorial and the cookie policy were seen.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_show_tutorial", false).commit();
        // AppUtils stores the cookie policy as seen, so only the tutorial flag is written by hand.
        AppUtils.setCookiePolicyShown(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.draviria.remote");
        activity = Robolectric.buildActivity(TVRemoteActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The TV is opened after the screen so the connect below reaches it; the one packet
        // awaited comes from connecting.
        tv = new TvStandIn(app, false);
        controller = ((RemoteApplication) app).getRemoteController();
        controller.connectToDevice("Samsung TV", "127.0.0.1", DeviceType.C_SERIES);
        await(() -> controller.isConnected() && tv.packets().size() == 1);
        seen = 1;
    }

    /**
     * Cancels anything the controller still has scheduled, such as a channel-up repeat, before
     * closing the TV.
     */
    @After
    public void tearDown() {
        if (tv != null) {
            controller.cancelScheduledTask();
            tv.close();
        }
    }

    /** Waits for the packets the last action sends, then for the manager to be free again. */
    private List<String> received(int count) throws Exception {
        // Waits for at least count new packets, so extra packets from the same action come back
        // too, e.g. with seen 3 and count 1 it returns once the log holds 4 or more.
        await(() -> tv.packets().size() >= seen + count && SendGate.isFree(controller));
        List<String> packets = tv.packets();
        // Copied so later packets cannot change the returned list; seen then moves to the log's
        // end.
        List<String> last = new ArrayList<String>(packets.subList(seen, packets.size()));
        seen = packets.size();
        return last;
    }

    /**
     * Clicks each view in order, expecting at least one packet per click; a view without a
     * listener fails the assert.
     */
    private List<String> clickAll(int... ids) throws Exception {
        List<String> keys = new ArrayList<String>();
        for (int id : ids) {
            assertTrue(activity.findViewById(id).performClick());
            keys.addAll(received(1));
        }
        return keys;
    }

    /**
     * Advances the paused main looper's clock by ms, running every timer due within it.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void navigationMenuAndColourKeysReachTv() throws Exception {
        assertEquals(Arrays.asList("key KEY_UP", "key KEY_RIGHT", "key KEY_DOWN", "key KEY_LEFT",
                "key KEY_ENTER", "key KEY_RETURN", "key KEY_EXIT", "key KEY_MENU", "key KEY_GUIDE",
                "key KEY_TOOLS", "key KEY_RSS", "key KEY_CH_LIST", "key KEY_RED", "key KEY_GREEN",
                "key KEY_YELLOW", "key KEY_CYAN"),
                clickAll(R.id.arrow_up, R.id.arrow_right, R.id.arrow_down, R.id.arrow_left,
                        R.id.button_enter, R.id.button_return, R.id.button_exit,
                        R.id.channel_key_menu, R.id.channel_key_guide, R.id.button_tools,
                        R.id.button_smart, R.id.channel_key_ch_list, R.id.button_red,
                        R.id.button_green, R.id.button_yellow, R.id.button_blue));

        // A long press on power sends KEY_POWEROFF, and the screen must stay open afterwards.
        assertTrue(activity.findViewById(R.id.main_control_panel_power_button).performLongClick());
        assertEquals(Arrays.asList("key KEY_POWEROFF"), received(1));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void volumeAndMediaKeysReachTv() throws Exception {
        assertEquals(Arrays.asList("key KEY_VOLUP", "key KEY_VOLDOWN", "key KEY_MUTE",
                "key KEY_REWIND", "key KEY_FF", "key KEY_PLAY", "key KEY_PAUSE", "key KEY_REC",
                "key KEY_STOP", "key KEY_TURBO", "key KEY_W_LINK", "key KEY_PANNEL_CHDOWN",
                "key KEY_TOPMENU", "key KEY_PICTURE_SIZE", "key KEY_SUB_TITLE"),
                clickAll(R.id.vol_up, R.id.vol_down, R.id.vol_mute, R.id.media_key_rew,
                        R.id.media_key_fwd, R.id.media_key_play, R.id.media_key_pause,
                        R.id.media_key_rec, R.id.media_key_stop, R.id.media_key_social,
                        R.id.media_key_search, R.id.media_key_3d, R.id.media_key_emanual,
                        R.id.media_key_psize, R.id.media_key_ad_subt));

        // Long presses on rewind and forward send the same key a tap does.
        assertTrue(activity.findViewById(R.id.media_key_rew).performLongClick());
        assertEquals(Arrays.asList("key KEY_REWIND"), received(1));
        assertTrue(activity.findViewById(R.id.media_key_fwd).performLongClick());
        assertEquals(Arrays.asList("key KEY_FF"), received(1));
    }

    @Test
    public void channelKeysDigitsAndHeldChannelUpReachTv() throws Exception {
        assertEquals(Arrays.asList("key KEY_0", "key KEY_1", "key KEY_2", "key KEY_3", "key KEY_4",
                "key KEY_5", "key KEY_6", "key KEY_7", "key KEY_8", "key KEY_9", "key KEY_INFO",
                "key KEY_PRECH", "key KEY_TTX_MIX", "key KEY_CHDOWN"),
                clickAll(R.id.channel_key0, R.id.channel_key1, R.id.channel_key2,
                        R.id.channel_key3, R.id.channel_key4, R.id.channel_key5,
                        R.id.channel_key6, R.id.channel_key7, R.id.channel_key8,
                        R.id.channel_key9, R.id.channel_info, R.id.channel_key_pre_ch,
                        R.id.channel_key_txt, R.id.channel_down));

        // Held channel up repeats; with quick switching on, the release then shows the info.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(activity.getString(R.string.settings_key_switch_chanel), true).commit();
        View up = activity.findViewById(R.id.channel_up);
        long down = SystemClock.uptimeMillis();
        // Only the down event is sent; the repeat runs on main-looper timers, so each later call
        // steps it: the first KEY_CHUP by 500 ms, the next 200 ms after.
        up.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        later(500);
        assertEquals(Arrays.asList("key KEY_CHUP"), received(1));
        later(200);
        assertEquals(Arrays.asList("key KEY_CHUP"), received(1));
        // The up event stops the repeat; lastIndexOf finds the info key anywhere after the last
        // seen packet, since a repeat may still add a KEY_CHUP.
        up.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 1, 1, 0));
        later(60);
        await(() -> tv.packets().lastIndexOf("key KEY_INFO") >= seen && SendGate.isFree(controller));
    }

    @Test
    public void typedTextIsSentFromTheMovePad() throws Exception {
        // The text pad is opened from the right movepad button, and the test advances 400 ms
        // before using its field.
        assertTrue(activity.findViewById(R.id.movepad_button_right).performClick());
        later(400);
        EditText text = (EditText) activity.findViewById(R.id.smart_edit_text);
        View send = activity.findViewById(R.id.button_send_text);
        assertTrue(text.isEnabled());
        assertTrue(send.isEnabled());
        text.setText("Hello TV");
        assertTrue(send.performClick());
        // The log records text followed by the message, so a plain string comes back unchanged.
        assertEquals(Arrays.asList("text Hello TV"), received(1));
        // The longer message makes a longer encoded payload, which must still arrive whole.
        String longer = "A longer message for the TV, whose Base64 form takes more than one hundred and twenty-seven characters";
        text.setText(longer);
        assertTrue(send.performClick());
        assertEquals(Arrays.asList("text " + longer), received(1));
        assertTrue(activity.findViewById(R.id.button_clear_text).performClick());
        assertEquals("", text.getText().toString());
    }

    /**
     * x positions for up to five fingers, 70 px apart at y 200; the same points are tapped later
     * to pick the icons.
     */
    private static final float[] FINGERS = {30, 100, 170, 240, 310};

    /**
     * Builds an event carrying the first count fingers of FINGERS; the caller puts the changed
     * pointer's index in action, e.g. the fifth finger's down is ACTION_POINTER_DOWN with index 4.
     */
    private static MotionEvent fingers(long down, int action, int count) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = FINGERS[i];
            coords[i].y = 200;
        }
        // Meta and button state 0, x and y precision 1, then device, edge flags, source and flags
        // all 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void multiTouchSelectionSendsItsKey() throws Exception {
        assertTrue(activity.findViewById(R.id.open_movepad_right_button).performClick());
        View panel = activity.findViewById(R.id.multitouch_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Five fingers open the icons, which stay after the fingers lift.
        long down = SystemClock.uptimeMillis();
        // Fingers land one by one, each event carrying every finger so far; the index shift marks
        // which pointer changed.
        panel.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, 1));
        for (int n = 2; n <= 5; n++) {
            panel.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN
                    | ((n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), n));
        }
        // Holding 300 ms lets the panel accept the five-finger gesture before the fingers lift in
        // reverse order.
        later(300);
        for (int n = 5; n >= 2; n--) {
            panel.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP
                    | ((n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT), n));
        }
        panel.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_UP, 1));

        List<String> keys = new ArrayList<String>();
        // Each finger's position now maps to one icon: left to right they send mute, channel up,
        // channel down, volume up and volume down.
        for (float x : FINGERS) {
            long tap = SystemClock.uptimeMillis();
            panel.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, x, 200, 0));
            panel.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_UP, x, 200, 0));
            keys.addAll(received(1));
        }
        assertEquals(Arrays.asList("key KEY_MUTE", "key KEY_CHUP", "key KEY_CHDOWN",
                "key KEY_VOLUP", "key KEY_VOLDOWN"), keys);

        // Back closes the multi-touch panel and brings the main layout back.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
    }

    /** A panel laid out without the optional rotate image and selected background draws its selection. */
    @Test
    public void multiTouchPanelWithoutOptionalImagesDrawsSelection() throws Exception {
        // Only the required attributes are given, with one touch point; drawing must not fail
        // without the optional images, both before and during a selection.
        MultiTouchPanel panel = new MultiTouchPanel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.centerImageResource, "@drawable/multitouch_center")
                .addAttribute(R.attr.touchPointDrawables, "@array/touch_point_drawables")
                .addAttribute(R.attr.touchPointNumber, "1").build());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel, 400, 400);
        later(100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        panel.draw(canvas);

        long down = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, 1));
        later(300);
        panel.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_UP, 1));
        // The extra down at the first finger's spot selects that point, so the second draw covers
        // the selected state.
        panel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, FINGERS[0], 200, 0));
        panel.draw(canvas);
    }

    @Test
    public void hardwareVolumeKeysSendVolumeOnScreenAndInDialog() throws Exception {
        // Both down and up are consumed by the screen, and the pair sends a single KEY_VOLUP.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(Arrays.asList("key KEY_VOLUP"), received(1));

        assertTrue(activity.findViewById(R.id.main_control_panel_new_chanel_button).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment editor = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("ChannelFragment");
        // A volume key pressed while the editor dialog has focus still reaches the TV, so the
        // dialog forwards it.
        assertTrue(editor.getDialog().dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(Arrays.asList("key KEY_VOLDOWN"), received(1));

        // After the editor is dismissed and a second passes, the main layout must be visible and
        // the blur image hidden again.
        editor.dismiss();
        later(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.blur_image_holder).getVisibility());
    }
}
