/*
 * Tests the home-screen channel widgets by acting as the widget host through Robolectric's app
 * widget shadow: addWidget creates a widget for a provider and returns the view built from its
 * RemoteViews. Buttons and grid items fire PendingIntents that make the app send keys to a
 * TvStandIn, whose first recorded packet comes from connecting and is dropped by keys(). The
 * grid's items come from SmartTVWidgetRemoteViewService, bound by hand, which reads the one
 * channel setUp inserts into ChannelProvider.
 */
package com.draviria.remote.ui.widget;

import static com.draviria.remote.AppHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.RemoteViewsAdapter;
import android.widget.TextView;

import com.android.internal.widget.IRemoteViewsFactory;
import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.R;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.stubs.tv.TvStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;

/** J23: the home-screen widget's buttons and channel grid reach the TV stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelWidgetTest {

    private Application app;
    private TvStandIn tv;
    private RemoteController manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        manager = ((BaseRemoteApplication) app).getRemoteController();
        // Listening before any widget click, so a connection started by the widget can succeed.
        tv = new TvStandIn(app, false);

        ContentValues channel = new ContentValues();
        channel.put("channel_id", "News");
        channel.put("channel_list_number", "12");
        channel.put("channel_order", 0);
        app.getContentResolver().insert(ChannelProvider.CONTENT_URI, channel);
    }

    @After
    public void tearDown() {
        manager.cancelScheduledTask();
        tv.close();
    }

    /** The host adds a widget: the provider's onUpdate builds the RemoteViews it shows. */
    private View addWidget(Class<? extends ChannelWidgetProvider> provider, int layout) {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Recreating views on every update makes the returned view follow the provider's latest
        // RemoteViews.
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
        // createWidget runs the provider's update for a new widget id, and getViewFor returns the
        // view inflated for that id.
        return shadowOf(widgets).getViewFor(shadowOf(widgets).createWidget(provider, layout));
    }

    private List<String> keys() {
        List<String> packets = tv.packets();
        // Index 0 is the packet sent on connecting.
        return packets.subList(1, packets.size());
    }

    @Test
    public void buttonConnectsToTheSavedTvFirst() throws Exception {
        // A TV saved by an earlier session, as TvRemoteManager restores it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("connected_tv_device_name", "Samsung TV")
                .putString("connected_tv_device_address", "127.0.0.1")
                .putInt("connected_tv_device_type", DeviceType.C_SERIES.ordinal())
                .putBoolean(app.getString(R.string.settings_key_start_behavior), true).commit();
        // Nothing is connected yet, so the click must first connect to the saved TV and then send
        // the key.
        assertFalse(manager.isConnected());

        View widget = addWidget(DarkChannelWidgetProvider.class, R.layout.smarttv_dark_channel_widget);
        widget.findViewById(R.id.widget_vol_up).performClick();
        // Two packets: the connection's first and the key.
        await(() -> tv.packets().size() == 2);

        assertEquals(Arrays.asList("key KEY_VOLUP"), keys());
    }

    @Test
    public void channelTapSwitchesTheTv() throws Exception {
        manager.connectToDevice("Samsung TV", "127.0.0.1", DeviceType.C_SERIES);
        await(() -> manager.isConnected());

        View widget = addWidget(LightChannelWidgetProvider.class, R.layout.smarttv_light_channel_widget);
        // The host binds the grid's RemoteViewsService and shows the factory's items.
        GridView grid = (GridView) widget.findViewById(R.id.channel_grid);
        // The adapter holds the service intent that a host would bind.
        Intent serviceIntent = ((RemoteViewsAdapter) grid.getAdapter()).getRemoteViewsServiceIntent();
        // The service is built and its onBind binder wrapped as the factory interface, as the
        // host's binding would do.
        IRemoteViewsFactory factory = IRemoteViewsFactory.Stub.asInterface(Robolectric
                .buildService(SmartTVWidgetRemoteViewService.class, serviceIntent).create().get()
                .onBind(serviceIntent));
        // One inserted channel gives one item.
        assertEquals(1, factory.getCount());
        View item = factory.getViewAt(0).apply(app, grid);
        assertEquals("News", ((TextView) item.findViewById(R.id.channel_name)).getText().toString());

        // The item sits in the grid, as the grid's layout places it; the tap fills in the template.
        ReflectionHelpers.callInstanceMethod(item, "assignParent", ClassParameter.from(ViewParent.class, grid));
        // The item id is taken from the factory, as the host would pass it for position 0.
        grid.performItemClick(item, 0, factory.getItemId(0));
        // Four packets: the connection's first plus three keys for list number 12.
        await(() -> tv.packets().size() == 4);

        assertEquals(Arrays.asList("key KEY_1", "key KEY_2", "key KEY_ENTER"), keys());
    }

    @Test
    public void lightWidgetKeepsChannelUpdatesWhenTheLastDarkOneIsRemoved() {
        // The light widget stays on the home screen while the dark provider is enabled and then
        // disabled.
        addWidget(LightChannelWidgetProvider.class, R.layout.smarttv_light_channel_widget);
        // The host tells the dark provider of its first widget, then of its last one's removal.
        new DarkChannelWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        new DarkChannelWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // A ChannelObserver must still be registered on the channel URI, so disabling the last
        // dark widget leaves the observer the light widget needs.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(ChannelProvider.CONTENT_URI)
                .stream().anyMatch(observer -> observer instanceof ChannelObserver));
    }
}
