/*
 * A service that builds the floating bar view with volume, channel and child safety buttons plus a
 * channel list, and forwards presses to the shared remote controller. The channel list reads
 * ChannelProvider sorted by channel_order through a ChannelAdapter that shares the application's
 * bitmap cache. Pressing the smart button slides the bar closed; when that animation ends, the
 * service brings TVRemoteActivity forward and stops itself. onCreate fills in the inherited
 * remoteControl, barView and actionBarLayout fields.
 */
package com.draviria.remote.ui.smartbar;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.ui.TVRemoteActivity;
import com.draviria.remote.util.BitmapSizeCache;
import com.draviria.remote.util.ChildSafetyPrefs;

public class SmartActionBarServiceImpl extends SmartBarService implements
        View.OnClickListener, Animation.AnimationListener {

    private Cursor cursor;

    private ListView channelList;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any view is wired, because the click handlers and the adapter both use
        // it.
        remoteControl = ((RemoteApplication) getApplicationContext()).getRemoteController();
        barView = LayoutInflater.from(this).inflate(R.layout.smart_action_bar,
                null);

        actionBarLayout = (SmartActionBarLayout) barView
                .findViewById(R.id.action_bar_main_panel);
        barView.setDrawingCacheEnabled(true);

        barView.findViewById(R.id.action_bar_smart_button).setOnClickListener(
                this);
        barView.findViewById(R.id.vol_up).setOnClickListener(this);
        barView.findViewById(R.id.vol_down).setOnClickListener(this);
        barView.findViewById(R.id.vol_mute).setOnClickListener(this);

        barView.findViewById(R.id.channel_up).setOnClickListener(this);
        barView.findViewById(R.id.channel_down).setOnClickListener(this);
        // The child safety button sends the stored PIN digits rather than a single key.
        barView.findViewById(R.id.child_safety).setOnClickListener(this);

        channelList = (ListView) barView
                .findViewById(R.id.action_bar_channel_list_view);
        BitmapSizeCache bitmapSizeCache = ((RemoteApplication) getApplicationContext()).getMemoryCache();
        // Created with no cursor; changeCursor below supplies one and reads its column indexes.
        final ChannelAdapter adapter = new ChannelAdapter(this, null,
                bitmapSizeCache);
        // The query may return null, in which case the list stays empty.
        cursor = getContentResolver().query(ChannelProvider.CONTENT_URI, null,
                null, null, "channel_order");
        if (cursor != null) {
            adapter.changeCursor(cursor);
        }
        adapter.setController(remoteControl);
        // The switch flag is read here and read again in initActionBarLayout.
        adapter.setChannelSwitchEnabled(isChannelSwitchEnabled());
        channelList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor opened in onCreate belongs to this service and is closed here.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    protected void initActionBarLayout() {
        // Refreshes the adapter's switch flag from isChannelSwitchEnabled, so a change applies
        // without recreating the adapter.
        final ChannelAdapter adapter = (ChannelAdapter) channelList
                .getAdapter();
        if (adapter != null) {
            adapter.setChannelSwitchEnabled(isChannelSwitchEnabled());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vol_up:
            remoteControl.sendVolumeUp();
            break;
        case R.id.vol_down:
            remoteControl.sendVolumeDown();
            break;
        case R.id.vol_mute:
            remoteControl.sendMute();
            break;
        case R.id.channel_up:
            remoteControl.sendChannelUp();
            break;
        case R.id.channel_down:
            remoteControl.sendChannelDown();
            break;
        case R.id.child_safety:
            handleChildSafety();
            break;
        case R.id.channel_info:
            remoteControl.sendInfo();
            break;
        case R.id.action_bar_smart_button:
            // The service passes itself as the listener, so its onAnimationEnd runs when the close
            // slide finishes.
            actionBarLayout.close(this);
            break;
        }
    }

    private void handleChildSafety() {
        // The PIN and both enter flags are read from child safety preferences on each press, so
        // changes apply at once.
        String pinCode = ChildSafetyPrefs.getPinCode(this);
        boolean preEnter = ChildSafetyPrefs.isPreEnter(this);
        boolean postEnter = ChildSafetyPrefs.isPostEnter(this);
        remoteControl.sendDigits(pinCode, preEnter, postEnter);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent closeIntent = new Intent(this, TVRemoteActivity.class);
        // NEW_TASK is required to start an activity from a service context. CLEAR_TOP brings an
        // existing TVRemoteActivity forward and removes activities above it.
        closeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(closeIntent);
        this.stopSelf();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    protected PendingIntent createContentIntent() {
        final Intent intent = new Intent(this, TVRemoteActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this activity and
        // updates its extras.
        return PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
