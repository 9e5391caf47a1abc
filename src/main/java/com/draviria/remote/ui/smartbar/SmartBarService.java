/*
 * Shows a floating remote-control bar over other apps from a foreground service. startBar adds
 * barView as a system-alert window, puts the service in the foreground with a notification whose
 * buttons broadcast the command actions, and registers CommandReceiver for those actions. About
 * 1.5 s later it posts OpenBarLayoutRunnable. stopBar undoes the window, the foreground state and
 * the receiver, and the visible flag guards both so each runs its work once per show. Subclasses
 * supply barView, actionBarLayout, the notification tap intent and initActionBarLayout, and
 * connection events from the RemoteController listener rebuild the notification while the bar is
 * shown.
 */
package com.draviria.remote.ui.smartbar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.ralteza.AppResourceIds;
import com.ralteza.DrawableResources;
import com.ralteza.IdResources;
import com.ralteza.LayoutResources;
import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.service.DeviceListener;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.util.AppUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SmartBarService
        extends Service implements DeviceListener {

    public static final String COMMAND_BUTTON_VOL_UP = "com.draviria.remote.ui.smartbar.COMMAND_BUTTON_VOL_UP";
    public static final String COMMAND_BUTTON_VOL_DOWN = "com.draviria.remote.ui.smartbar.COMMAND_BUTTON_VOL_DOWN";
    public static final String COMMAND_BUTTON_VOL_MUTE = "com.draviria.remote.ui.smartbar.COMMAND_BUTTON_VOL_MUTE";
    public static final String COMMAND_BUTTON_CHANNEL_UP = "com.draviria.remote.ui.smartbar.COMMAND_BUTTON_CHANNEL_UP";
    public static final String COMMAND_BUTTON_CHANNEL_DOWN = "com.draviria.remote.ui.smartbar.COMMAND_BUTTON_CHANNEL_DOWN";
    public static final String COMMAND_BUTTON_CHANNEL_INFO = "com.draviria.remote.ui.smartbar.COMMAND_BUTTON_CHANNEL_INFO";
    public static final String COMMAND_BUTTON_CHILD_SAFETY = "com.draviria.remote.ui.smartbar.COMMAND_BUTTON_CHILD_SAFETY";
    public static final String COMMAND_BUTTON_OPEN_APP = "com.draviria.remote.ui.smartbar.COMMAND_BUTTON_OPEN_APP";
    public static final String COMMAND_BUTTON_DEACTIVATE = "com.draviria.remote.ui.smartbar.COMMAND_BUTTON_DEACTIVATE_ACTION_BAR";
    /**
     * Receiver permission passed to registerReceiver, so command broadcasts are delivered only
     * from senders that hold it.
     */
    public static final String COMMAND_PERMISSION = "com.draviria.remote.permission.SMART_BAR_COMMAND";

    protected WindowManager windowManager;
    /**
     * Not assigned in this class. startBar hands it to addView, so it has to be set before the bar
     * is first shown.
     */
    protected View barView;
    protected WindowManager.LayoutParams layoutParams;
    /**
     * Also not assigned here. setBarEnabled dereferences it, so it must be set before that is
     * called.
     */
    protected SmartActionBarLayout actionBarLayout;
    protected RemoteController remoteControl;
    protected final IBinder binder = new LocalBinder(this);
    /**
     * True between a successful startBar and the matching stopBar. getAndSet makes the check and
     * the flip a single step.
     */
    protected AtomicBoolean visible = new AtomicBoolean( false );
    public BroadcastReceiver commandReceiver = new CommandReceiver( this );

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Wrap-content overlay above other apps. FLAG_NOT_FOCUSABLE leaves key input with the app
        // underneath, FLAG_NOT_TOUCH_MODAL passes touches outside the bar to the windows behind,
        // and FLAG_WATCH_OUTSIDE_TOUCH still reports those outside taps to the bar.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT );
        layoutParams.gravity = Gravity.LEFT;

        remoteControl = ( ( BaseRemoteApplication ) getApplicationContext() ).getRemoteController();
        // Paired with removeListener in onDestroy. From here on, device and connection events
        // reach this service.
        remoteControl.addListener( this );
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    protected boolean isChannelSwitchEnabled() {
        return PreferenceManager.getDefaultSharedPreferences( this ).getBoolean(
                getString( AppResourceIds.settings_key_switch_chanel ), false );
    }

    protected void startBar() {
        // getAndSet returns the old value, so a second call while the bar is shown returns here
        // instead of adding the view or registering the receiver twice.
        if( visible.getAndSet( true ) ) return;

        windowManager.addView(barView, layoutParams );

        // refreshNotification uses the same id 1001, so its notify replaces this foreground
        // notification instead of adding another.
        startForeground( 1001, buildNotification( false ) );

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( COMMAND_BUTTON_VOL_UP );
        intentFilter.addAction( COMMAND_BUTTON_VOL_DOWN );
        intentFilter.addAction( COMMAND_BUTTON_VOL_MUTE );
        intentFilter.addAction( COMMAND_BUTTON_CHANNEL_UP );
        intentFilter.addAction( COMMAND_BUTTON_CHANNEL_DOWN );
        intentFilter.addAction( COMMAND_BUTTON_CHANNEL_INFO );
        intentFilter.addAction( COMMAND_BUTTON_CHILD_SAFETY );
        intentFilter.addAction( COMMAND_BUTTON_OPEN_APP );
        intentFilter.addAction( COMMAND_BUTTON_DEACTIVATE );
        // With a null scheduler, onReceive runs on the main thread.
        registerReceiver( commandReceiver, intentFilter, COMMAND_PERMISSION, null );

        // The Handler is bound to the calling thread's looper, so the runnable runs on that thread
        // after 1500 ms.
        new Handler().postDelayed( new OpenBarLayoutRunnable( this ), 1500 );
    }

    private Notification buildNotification( boolean hasFinished ) {
        // The expanded bigContentView with buttons is attached only from Jelly Bean on. Older
        // releases get the plain title-and-text notification.
        if( AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN ) {
            return buildBigNotification( );
        } else {
            return buildCompactNotification();
        }
    }

    private Notification buildBigNotification( ) {
        // The expanded layout holds the connection text, one broadcast button per command, a smart
        // icon that opens the content intent, and a close button that sends the deactivate action.
        RemoteViews contentViews = new RemoteViews( getPackageName(), LayoutResources.extended_notification_layout );

        Notification notification =
            new NotificationCompat.Builder( this )
                    .setContentTitle( getString( AppResourceIds.app_name ) )
                    .setContentText( getConnectionStateText() )
                    .setSmallIcon( DrawableResources.app_notification_icon )
                    .setWhen( System.currentTimeMillis() )
                    .setContentIntent( createContentIntent() )
                    .build();

        contentViews.setTextViewText( IdResources.notification_connection_state, getConnectionStateText() );
        bindCommandButton( contentViews, IdResources.notification_vol_up, COMMAND_BUTTON_VOL_UP );
        bindCommandButton( contentViews, IdResources.notification_vol_down, COMMAND_BUTTON_VOL_DOWN );
        bindCommandButton( contentViews, IdResources.notification_vol_mute, COMMAND_BUTTON_VOL_MUTE );
        bindCommandButton( contentViews, IdResources.notification_channel_up, COMMAND_BUTTON_CHANNEL_UP );
        bindCommandButton( contentViews, IdResources.notification_channel_down, COMMAND_BUTTON_CHANNEL_DOWN );
        bindCommandButton( contentViews, IdResources.notification_channel_info, COMMAND_BUTTON_CHANNEL_INFO );
        bindCommandButton( contentViews, IdResources.notification_child_safety, COMMAND_BUTTON_CHILD_SAFETY );
        contentViews.setOnClickPendingIntent( IdResources.notification_smart_icon, createContentIntent() );
        bindCommandButton( contentViews, IdResources.notification_close_icon, COMMAND_BUTTON_DEACTIVATE );

        // Set after build, so the builder's title and text stay as the collapsed view and this
        // layout appears only when the notification is expanded.
        notification.bigContentView = contentViews;

        return notification;
    }

    private Notification buildCompactNotification() {
        return new NotificationCompat.Builder( this )
                .setContentTitle( getString( AppResourceIds.app_name ) )
                .setContentText( getConnectionStateText( ) )
                .setSmallIcon( DrawableResources.app_notification_icon )
                .setWhen( System.currentTimeMillis() )
                .setContentIntent( createContentIntent() )
                .build();
    }

    /**
     * The text reflects isConnected only at build time, so it changes only when the notification
     * is rebuilt.
     */
    private String getConnectionStateText( ) {
        return remoteControl.isConnected() ?
                getString( AppResourceIds.tv_connection_fragment_state_connected ) :
                getString( AppResourceIds.tv_connection_fragment_state_not_connected );
    }

    protected abstract PendingIntent createContentIntent( );

    protected void stopBar() {
        // Returns unless the bar was shown, so removeView and unregisterReceiver run only after a
        // matching startBar. Unregistering a receiver that is not registered would throw.
        if( !visible.getAndSet( false ) ) return;

        windowManager.removeView(barView);

        // Passing true also removes the foreground notification.
        stopForeground( true );

        unregisterReceiver( commandReceiver );
    }

    protected abstract void initActionBarLayout( );

    @Override
    public void onDestroy() {
        // Does nothing if the bar was never shown, so destroying a service that never started the
        // bar only drops the listener.
        stopBar();
        remoteControl.removeListener( this );
        super.onDestroy();
    }

    public void setBarEnabled( boolean enabled ) {
        // Disabling hides the layout and closes it. Enabling makes it visible and runs the
        // subclass's initActionBarLayout again.
        actionBarLayout.setEnabled( enabled );
        actionBarLayout.setVisibility( enabled ? View.VISIBLE : View.GONE );
        if( !enabled ) {
            actionBarLayout.close( null );
        } else {
            initActionBarLayout();
        }
    }

    public boolean isBarShowing() {
        return visible.get();
    }

    /**
     * Bulk discovery results leave the notification unchanged.
     */
    @Override
    public void onDevicesFound( List<TvDevice> devices ) { }

    @Override
    public void onDeviceFound( TvDevice device ) {
        // Rebuilt only while the bar is shown, so no notification is posted after stopBar has
        // removed it.
        if( visible.get() )
            refreshNotification();
    }

    @Override
    public void onConnectionLost() {
        if( visible.get() )
            refreshNotification();
    }

    @Override
    public void onDisconnected() {
        if( visible.get() )
            refreshNotification();
    }

    private void refreshNotification() {
        ( ( NotificationManager ) getSystemService( NOTIFICATION_SERVICE ) ).notify(
                1001, buildNotification( true ) );
    }

    private void bindCommandButton( RemoteViews contentViews, int id, String command ) {
        // Every button uses request code 0 and flags 0. The PendingIntents stay distinct because
        // their intents differ by action, so each button sends its own command.
        contentViews.setOnClickPendingIntent( id, PendingIntent.getBroadcast(
            this, 0, new Intent( command ), 0 ) );
    }

    /**
     * Reads through the given context, which lets CommandReceiver pass its broadcast context.
     * Returns false when the setting was never stored.
     */
    protected boolean isChannelSwitchEnabledFor( Context context ) {
        return PreferenceManager.getDefaultSharedPreferences( context ).getBoolean(
                context.getString( AppResourceIds.settings_key_switch_chanel ), false );
    }

}
