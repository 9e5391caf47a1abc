/*
 * Serves the home and lock screen channel widgets. onUpdate builds each widget's RemoteViews,
 * binding command buttons to broadcasts aimed at the concrete subclass and the channel grid to a
 * RemoteViewsService plus a click template. onReceive handles those broadcasts, refreshing the
 * grid on a refresh action or sending a TV command through the application's RemoteController.
 * When no device is connected but one is saved, the action and channel number are stored, this
 * object registers as a DeviceListener and resumes the connection, and onDeviceFound replays the
 * command. A static worker thread and content observer are shared by all instances of both
 * subclasses.
 */
package com.draviria.remote.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.ralteza.AppResourceIds;
import com.ralteza.IdResources;
import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.service.DeviceListener;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.util.AppUtils;
import com.draviria.remote.util.ChildSafetyPrefs;

import java.util.List;

/**
 * Represents an android home screen widget for showing channel list.
 *
 * <p>Supported actions:</p>
 * <ul>
 * <li>change channel (screen tap on a channel list item)</li>
 * <li>volume up</li>
 * <li>volume down</li>
 * <li>volume mute</li>
 * <li>channel up</li>
 * <li>channel down</li>
 * <li>channel info</li>
 * <li>child safety lock</li>
 * </ul>
 *
 */
public abstract class ChannelWidgetProvider extends AppWidgetProvider implements DeviceListener {

    /**
     * Static, so one worker thread and one observer serve every instance of both subclasses; the
     * thread is created on first construction and is not stopped anywhere in this class.
     */
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private static ChannelObserver channelObserver;

    /**
     * Set only while a command waits for a connection; a non-null value is what tells
     * onDeviceFound and onDisconnected there is pending work.
     */
    protected Context context;

    public ChannelWidgetProvider() {
        if (workerThread == null) {
            workerThread = new HandlerThread("ChannelWorkerThread");
            workerThread.start();
        }
        // Every construction replaces the static handler with a new one on the shared looper;
        // whichever is current when the observer is first created is the one it keeps.
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        ContentResolver cr = context.getContentResolver();
        // The observer is created once and reused; it keeps the context from the first onEnabled
        // call, and its onChange is delivered on the worker thread through the handler.
        if (channelObserver == null) {
            channelObserver = new ChannelObserver(this, context, workerHandler);
        }
        // Passing true also reports changes under any descendant URI of the channel content; each
        // change makes the observer broadcast the refresh action handled in onReceive.
        cr.registerContentObserver(ChannelProvider.CONTENT_URI, true, channelObserver);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last widget of this subclass is removed. The shared observer is unregistered
        // and dropped once no widget of either subclass remains, so the next onEnabled registers a
        // new one.
        super.onDisabled(context);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        if (channelObserver != null
                && widgetManager.getAppWidgetIds(new ComponentName(context, DarkChannelWidgetProvider.class)).length == 0
                && widgetManager.getAppWidgetIds(new ComponentName(context, LightChannelWidgetProvider.class)).length == 0) {
            ContentResolver cr = context.getContentResolver();
            cr.unregisterContentObserver(channelObserver);
            channelObserver = null;
        }
        // Detaches this instance from the controller's device callbacks whenever a subclass is
        // disabled, independent of the observer check above.
        RemoteController bgService = ((BaseRemoteApplication) context.getApplicationContext()).getRemoteController();
        bgService.removeListener(this);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int N = appWidgetIds.length;

        RemoteViews updateViews;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            boolean isWidgetInLockScreen = false;
            // Host category options exist only from API 17 (JELLY_BEAN_MR1); on older versions
            // every widget is treated as a home screen widget and gets the normal layout.
            if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
                // A missing category reads as -1, which never equals the keyguard category, so
                // such a widget gets the home layout.
                int category = options.getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, -1);
                isWidgetInLockScreen = category == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD;
                int layout = isWidgetInLockScreen ? getLockscreenLayoutRes() : getLayoutRes();
                updateViews = new RemoteViews(context.getPackageName(), layout);
            } else {
                updateViews = new RemoteViews(context.getPackageName(), getLayoutRes());
            }

            // bind intent actions to the commands on the controls
            bindClickIntents(context, updateViews);

            // service intent for the channel grid, made unique by its data URI
            Intent scrollIntent = new Intent(context, SmartTVWidgetRemoteViewService.class);
            scrollIntent.setAction("com.draviria.remote.widget.CLICK_ACTION");
            // These two extras are what WidgetViewsFactory reads to pick its item and loading
            // layouts and to gray the logos on the lock screen.
            scrollIntent.putExtra("extra_is_keyguard_widget", isWidgetInLockScreen);
            scrollIntent.putExtra("extra_is_light_widget", isLightWidget());
            scrollIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // Encoding the whole intent, extras included, into its data URI makes intents for
            // different widget ids differ under Intent.filterEquals, which ignores extras, so the
            // system binds a separate factory per widget instead of sharing one.
            scrollIntent.setData(Uri.parse(scrollIntent.toUri(Intent.URI_INTENT_SCHEME)));

            // set views factory
            updateViews.setRemoteAdapter(appWidgetIds[i], IdResources.channel_grid, scrollIntent);

            // click template for the channel grid items
            Intent onClickIntent = new Intent(context, getReceiverClass());
            // Each grid item's fill-in intent adds its channel_number extra to this template, so a
            // tap reaches onReceive as CLICK_ACTION carrying that number.
            onClickIntent.setAction("com.draviria.remote.widget.CLICK_ACTION");
            onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            onClickIntent.setData(Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // Request code 0 with FLAG_UPDATE_CURRENT: the per-widget data URI keeps templates of
            // different widgets apart, while a repeated update of one widget refreshes the stored
            // extras.
            PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, 0, onClickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            updateViews.setPendingIntentTemplate(IdResources.channel_grid, clickPendingIntentTemplate);

            // Pushes the finished views for this id, replacing what the host showed before.
            appWidgetManager.updateAppWidget(appWidgetId, updateViews);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Intents for the widget commands buttons.
     *
     * @param context Context object.
     * @param view RemoteViews object.
     */
    private void bindClickIntents(Context context, RemoteViews view) {
        PendingIntent launchAppIntent;
        Intent launchIntent = AppUtils.getLaunchIntent(context, context.getPackageName());
        // If no launch intent is returned, the app icon is left without a click action.
        if (launchIntent != null) {
            launchAppIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
            view.setOnClickPendingIntent(IdResources.widget_smart_icon, launchAppIntent);
        }

        bindCommandButton(context, view, IdResources.widget_vol_up, "com.draviria.remote.widget.COMMAND_BUTTON_VOL_UP");
        bindCommandButton(context, view, IdResources.widget_vol_down, "com.draviria.remote.widget.COMMAND_BUTTON_VOL_DOWN");
        bindCommandButton(context, view, IdResources.widget_vol_mute, "com.draviria.remote.widget.COMMAND_BUTTON_VOL_MUTE");
        bindCommandButton(context, view, IdResources.widget_channel_up, "com.draviria.remote.widget.COMMAND_BUTTON_CHANNEL_UP");
        bindCommandButton(context, view, IdResources.widget_channel_down, "com.draviria.remote.widget.COMMAND_BUTTON_CHANNEL_DOWN");
        bindCommandButton(context, view, IdResources.widget_channel_info, "com.draviria.remote.widget.COMMAND_BUTTON_CHANNEL_INFO");
        bindCommandButton(context, view, IdResources.widget_child_safety_lock, "com.draviria.remote.widget.COMMAND_BUTTON_CHILD_SAFETY");
    }

    /**
     * Binds a pending intent to the widget command buttons.
     */
    private void bindCommandButton(Context context, RemoteViews view, int viewId, String action) {
        // Only the action tells these intents apart, so with request code 0 each distinct action
        // still gets its own PendingIntent; flags 0 return an already existing matching one
        // unchanged.
        Intent intent = new Intent(context, getReceiverClass());
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        view.setOnClickPendingIntent(viewId, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action, including the standard widget update and enable broadcasts, goes to
        // the superclass, which dispatches it to onUpdate, onEnabled, onDisabled and the like.
        if (isWidgetAction(action)) {
            // Notifying the channel grid makes the factory of each widget of this subclass run
            // onDataSetChanged and rebuild its items.
            if ("com.draviria.remote.widget.REFRESH_ACTION".equals(action)) {
                AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] widgetIds = widgetManager.getAppWidgetIds(getComponentName(context));
                widgetManager.notifyAppWidgetViewDataChanged(widgetIds, IdResources.channel_grid);
            } else {
                RemoteController bgService = ((BaseRemoteApplication) context.getApplicationContext()).getRemoteController();
                // Every non-refresh widget action is counted, whether or not a device is
                // connected.
                Analytics.trackWidgetUse();

                // Connected: the command runs at once; channel_number is only present on grid item
                // clicks and is null for the buttons.
                if (bgService.isConnected()) {
                    handleCommand(context, action, intent.getStringExtra("channel_number"));
                } else {
                    // connect first and run the command once the device is found
                    if (bgService.hasSavedDevice()) {
                        // The action and number are kept in fields of this receiver object, so
                        // they are replayed only if the controller calls back this same object;
                        // without a saved device the click is dropped.
                        pendingAction = action;
                        pendingChannelNumber = intent.getStringExtra("channel_number");
                        bgService.addListener(this);
                        this.context = context;
                        bgService.onResumeConnection();
                    }
                    super.onReceive(context, intent);
                }
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Matching is by exact string with equals called on the constants, so a null action matches
     * nothing and goes to the superclass.
     */
    private boolean isWidgetAction(String action) {
        return "com.draviria.remote.widget.CLICK_ACTION".equals(action)
                || "com.draviria.remote.widget.COMMAND_BUTTON_VOL_UP".equals(action)
                || "com.draviria.remote.widget.COMMAND_BUTTON_VOL_DOWN".equals(action)
                || "com.draviria.remote.widget.COMMAND_BUTTON_VOL_MUTE".equals(action)
                || "com.draviria.remote.widget.COMMAND_BUTTON_CHANNEL_UP".equals(action)
                || "com.draviria.remote.widget.COMMAND_BUTTON_CHANNEL_DOWN".equals(action)
                || "com.draviria.remote.widget.COMMAND_BUTTON_CHANNEL_INFO".equals(action)
                || "com.draviria.remote.widget.COMMAND_BUTTON_CHILD_SAFETY".equals(action)
                || "com.draviria.remote.widget.REFRESH_ACTION".equals(action)
                || "com.draviria.remote.widget.COMMAND_BUTTON_POWER".equals(action);
    }

    /**
     * Written in onReceive before the connection is resumed and consumed by onDeviceFound;
     * onDeviceFound resets only pendingAction, while onDisconnected resets both.
     */
    public String pendingAction;
    public String pendingChannelNumber;

    @Override
    public void onDevicesFound(List<TvDevice> devices) {

    }

    @Override
    public void onDeviceFound(TvDevice selectedDevice) {
        // With no stored context there is no pending command, and the callback does nothing.
        if (context != null) {
            // The command is sent first; only then is the controller's scheduled task cancelled
            // and the pending state cleared.
            handleCommand(context, pendingAction, pendingChannelNumber);
            ((BaseRemoteApplication) context.getApplicationContext()).getRemoteController().cancelScheduledTask();
            context = null;
            pendingAction = null;
        }
    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onDisconnected() {
        // Clearing the pending state here means a click made while disconnected is not replayed
        // after a later reconnection.
        if (context != null) {
            pendingAction = null;
            ((BaseRemoteApplication) context.getApplicationContext()).getRemoteController().cancelScheduledTask();
            context = null;
            pendingChannelNumber = null;
        }
    }

    private boolean isSwitchChannelEnabled(Context context) {
        // The switch-channel preference defaults to false when it was never set.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String switchChannelKey = context.getString(AppResourceIds.settings_key_switch_chanel);
        return sharedPref.getBoolean(switchChannelKey, false);
    }

    private void switchChannel(Context context, String channelNumberText) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean permitSwitchChannel = sharedPref.getBoolean(
                context.getString(AppResourceIds.settings_key_switch_chanel), false);

        RemoteController bgService = ((BaseRemoteApplication) context.getApplicationContext()).getRemoteController();
        // The controller receives the raw channel number text from the grid item together with the
        // preference flag.
        bgService.sendChannelNumber(channelNumberText, permitSwitchChannel);
    }

    private void handleCommand(Context context, String action, String channelNumber) {
        // An action that matches none of the branches, including a null one, sends nothing.
        if (context != null) {
            RemoteController bgService = ((BaseRemoteApplication) context.getApplicationContext()).getRemoteController();
            // clicked on regular view item
            if ("com.draviria.remote.widget.CLICK_ACTION".equals(action)) {
                switchChannel(context, channelNumber);
            } else if ("com.draviria.remote.widget.COMMAND_BUTTON_VOL_UP".equals(action)) {
                bgService.sendVolumeUp();
            } else if ("com.draviria.remote.widget.COMMAND_BUTTON_VOL_DOWN".equals(action)) {
                bgService.sendVolumeDown();
            } else if ("com.draviria.remote.widget.COMMAND_BUTTON_VOL_MUTE".equals(action)) {
                bgService.sendMute();
            } else if ("com.draviria.remote.widget.COMMAND_BUTTON_CHANNEL_UP".equals(action)) {
                bgService.sendChannelUp();
                // With the switch-channel preference on, a channel step is followed by a long info
                // command.
                if (isSwitchChannelEnabled(context)) {
                    bgService.sendInfoLong();
                }
            } else if ("com.draviria.remote.widget.COMMAND_BUTTON_CHANNEL_DOWN".equals(action)) {
                bgService.sendChannelDown();
                if (isSwitchChannelEnabled(context)) {
                    bgService.sendInfoLong();
                }
            } else if ("com.draviria.remote.widget.COMMAND_BUTTON_CHANNEL_INFO".equals(action)) {
                bgService.sendInfo();
            } else if ("com.draviria.remote.widget.COMMAND_BUTTON_CHILD_SAFETY".equals(action)) {
                // Sends the stored PIN as digits, passing the two stored flags as the pre- and
                // post-enter arguments of sendDigits.
                bgService.sendDigits(ChildSafetyPrefs.getPinCode(context),
                        ChildSafetyPrefs.isPreEnter(context), ChildSafetyPrefs.isPostEnter(context));
            } else if ("com.draviria.remote.widget.COMMAND_BUTTON_POWER".equals(action)) {
                bgService.sendPowerOff();
            }
        }
    }

    /**
     * Subclasses supply the home and lock screen layouts, the component name used to find their
     * widget ids on refresh, the light flag forwarded to the factory, and the receiver class that
     * button and grid broadcasts target.
     */
    protected abstract int getLayoutRes();

    protected abstract ComponentName getComponentName(Context context);

    protected abstract int getLockscreenLayoutRes();

    protected abstract boolean isLightWidget();

    protected abstract Class<? extends ChannelWidgetProvider> getReceiverClass();
}
