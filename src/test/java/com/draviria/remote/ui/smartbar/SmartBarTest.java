/*
 * Tests SmartBarService, the overlay bar with its foreground notification, from the launcher's
 * long press until it stops. setUp connects the RemoteController to a C_SERIES TvStandIn and
 * inserts one channel, News with list number 12, so keys from the bar, channel list and
 * notification arrive as "key ..." packets. The helpers play the system's part: startFromLauncher
 * runs the launcher activity, tapNotification inflates the notification and clicks it, drawFrames
 * advances the clock while drawing so animations run, and tap sends touch events through the bar's
 * window.
 */
package com.draviria.remote.ui.smartbar;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.service.SendGate;
import com.draviria.remote.stubs.tv.TvStandIn;
import com.draviria.remote.ui.TVRemoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** J24: the smart bar overlay and its notification remote, started from the remote screen. */
@RunWith(RobolectricTestRunner.class)
public class SmartBarTest {

    private Application app;
    private TvStandIn tv;
    private RemoteController manager;
    private SmartBarConnector smartBar;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        manager = ((RemoteApplication) app).getRemoteController();
        // Cast to SmartBarConnector so the test can read its service field.
        smartBar = (SmartBarConnector) ((RemoteApplication) app).getSmartBar();
        tv = new TvStandIn(app, false);
        manager.connectToDevice("Samsung TV", "127.0.0.1", DeviceType.C_SERIES);
        // The connection sends its own first packet here, ahead of every key.
        await(() -> manager.isConnected());

        ContentValues channel = new ContentValues();
        channel.put("channel_id", "News");
        // The list number is stored as text; tapping this channel later sends its digits and then
        // enter.
        channel.put("channel_list_number", "12");
        channel.put("channel_order", 0);
        app.getContentResolver().insert(ChannelProvider.CONTENT_URI, channel);
    }

    @After
    public void tearDown() {
        manager.cancelScheduledTask();
        tv.close();
    }

    /** Waits for the TV to get n keys and the manager to be free for the next. */
    private void awaitKeys(int n) throws Exception {
        // n keys means n + 1 packets because of the connection's first packet; waiting for
        // SendGate to be free too lets an unexpected extra key show in the list.
        await(() -> tv.packets().size() == n + 1 && SendGate.isFree(manager));
    }

    private List<String> keys() {
        List<String> packets = tv.packets();
        // Drops the connection's first packet, leaving only keys.
        return packets.subList(1, packets.size());
    }

    /** The launcher screen: a long press on the smart button starts the bar and leaves. */
    private SmartBarService startFromLauncher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<TVRemoteActivity> remote = Robolectric.buildActivity(TVRemoteActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The long press must be handled, start the bar and finish the launcher activity.
        assertTrue(remote.get().findViewById(R.id.movepad_button_right).performLongClick());
        assertTrue(remote.get().isFinishing());
        // Robolectric does not destroy a finishing activity by itself, so the lifecycle is driven
        // by hand.
        remote.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The connector's service field points at the running bar once it has started.
        return smartBar.service;
    }

    /** The notification as the status bar shows it; a tap sends the button's PendingIntent. */
    private void tapNotification(SmartBarService bar, int id) {
        Notification notification = shadowOf(bar).getLastForegroundNotification();
        // RemoteViews.apply inflates the big view as the status bar would; clicking a button fires
        // its PendingIntent, which arrives after idling.
        View shown = notification.bigContentView.apply(app, new FrameLayout(app));
        shown.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void barStartsHidesBehindTheRemoteAndStops() throws Exception {
        SmartBarService bar = startFromLauncher();

        assertTrue(smartBar.isShown());
        assertNotNull(shadowOf(bar).getLastForegroundNotification());
        assertTrue(bar.barView.isAttachedToWindow());
        assertEquals(View.VISIBLE, bar.actionBarLayout.getVisibility());

        ActivityController<TVRemoteActivity> remote = Robolectric.buildActivity(TVRemoteActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The bar's layout is hidden while a remote activity is showing and comes back once it
        // stops.
        assertEquals(View.GONE, bar.actionBarLayout.getVisibility());
        remote.pause().stop();
        assertEquals(View.VISIBLE, bar.actionBarLayout.getVisibility());

        tapNotification(bar, R.id.notification_close_icon);

        assertFalse(smartBar.isShown());
        assertFalse(bar.barView.isAttachedToWindow());
        assertTrue(shadowOf(bar).isForegroundStopped());
    }

    @Test
    public void notificationKeysReachTheTvButAnotherAppsBroadcastDoesNot() throws Exception {
        SmartBarService bar = startFromLauncher();
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // Installing the package lets createPackageContext below succeed.
        shadowOf(app.getPackageManager()).installPackage(other);
        // Another package sends the bar's own vol-up action, and this must send no key.
        app.createPackageContext("org.example.other", 0)
                .sendBroadcast(new Intent(SmartBarService.COMMAND_BUTTON_VOL_UP));
        shadowOf(Looper.getMainLooper()).idle();

        tapNotification(bar, R.id.notification_vol_down);
        awaitKeys(1);
        // Only the notification's vol-down reached the TV.
        assertEquals(Arrays.asList("key KEY_VOLDOWN"), keys());
    }

    /** The phone's frames: the window root drawn while the clock advances, until the bar rests. */
    private void drawFrames(SmartBarService bar) {
        // A 480 by 800 bitmap gives the frames somewhere to draw.
        Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 150 frames of 16 ms advance the clock by 2400 ms, and drawing each frame lets the slide
        // animation move on.
        for (int frame = 0; frame < 150; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            bar.barView.draw(screen);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up on the view, through the bar's window. */
    private void tap(SmartBarService bar, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates, as the events go to the window root
        // barView.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.barView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down by 50 ms, so the pair is a plain tap.
        bar.barView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void barSlidesInAndItsKeysChannelListNotificationAndRemoteButtonWork() throws Exception {
        SmartBarService bar = startFromLauncher();
        drawFrames(bar);

        View volUp = bar.barView.findViewById(R.id.vol_up);
        assertTrue(volUp.isShown());
        int[] at = new int[2];
        volUp.getLocationOnScreen(at);
        // After sliding in, the key's left edge is on screen.
        assertTrue(at[0] >= 0);

        tap(bar, volUp);
        awaitKeys(1);
        ListView channels = (ListView) bar.barView.findViewById(R.id.action_bar_channel_list_view);
        // Row 0 is News; its list number 12 sends KEY_1, KEY_2 and KEY_ENTER, so the count goes
        // from 1 to 4.
        tap(bar, channels.getChildAt(0));
        awaitKeys(4);
        tapNotification(bar, R.id.notification_channel_down);
        awaitKeys(5);

        assertEquals(Arrays.asList("key KEY_VOLUP", "key KEY_1", "key KEY_2", "key KEY_ENTER",
                "key KEY_CHDOWN"), keys());

        tap(bar, bar.barView.findViewById(R.id.action_bar_smart_button));
        drawFrames(bar);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TVRemoteActivity.class.getName(), started.getComponent().getClassName());
        volUp.getLocationOnScreen(at);
        // The smart button starts TVRemoteActivity and slides the bar out, which moves vol-up left
        // of the screen edge.
        assertTrue(at[0] < 0);
    }
}
