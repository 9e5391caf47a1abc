/*
 * Turns taps on channel-related views into calls on the application's shared remote controller.
 * When a repeated touch ends, it sends a long info press, but only if the quick channel switch
 * preference is set. The controller is fetched once at construction, so the context's application
 * must be a RemoteApplication.
 */
package com.draviria.remote.ui.keys;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.ui.views.RepeatTouchFinishedListener;

/**
 * Handles channel action keys and digit keys. As a repeat touch finished listener it switches
 * channel on an event, but only when quick switching is on in settings.
 */
public class ChannelKeyListener implements View.OnClickListener, RepeatTouchFinishedListener {

    private final RemoteController controller;

    private final Context context;

    public ChannelKeyListener(Context context) {
        super();
        this.context = context;
        RemoteApplication application = (RemoteApplication) context
                .getApplicationContext();
        controller = application.getRemoteController();
    }

    @Override
    public void onClick(View v) {
        // -1 marks a view that is not a digit key. Action keys return early, and unknown ids fall
        // through so that nothing is sent.
        int channel = -1;
        switch (v.getId()) {
        case R.id.channel_up:
            controller.sendChannelUp();
            return;
        case R.id.channel_down:
            controller.sendChannelDown();
            return;
        case R.id.channel_info:
            controller.sendInfo();
            return;
        case R.id.channel_key_pre_ch:
            controller.sendPreCh();
            return;
        case R.id.channel_key_txt:
            controller.sendTtxMix();
            return;
        case R.id.channel_key0:
            channel = 0;
            break;
        case R.id.channel_key1:
            channel = 1;
            break;
        case R.id.channel_key2:
            channel = 2;
            break;
        case R.id.channel_key3:
            channel = 3;
            break;
        case R.id.channel_key4:
            channel = 4;
            break;
        case R.id.channel_key5:
            channel = 5;
            break;
        case R.id.channel_key6:
            channel = 6;
            break;
        case R.id.channel_key7:
            channel = 7;
            break;
        case R.id.channel_key8:
            channel = 8;
            break;
        case R.id.channel_key9:
            channel = 9;
            break;
        }
        // Only digit keys arrive here with a value from 0 to 9; for example, channel_key7 sends
        // digit 7.
        if (channel != -1) {
            controller.sendDigit(channel);
        }
    }

    @Override
    public void onRepeatTouchFinished() {
        // Preferences are read on every call, so a settings change applies on the next repeat
        // touch without rebuilding the listener.
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The value is false when the key was never stored, so nothing is sent until the option is
        // turned on.
        boolean quickChannelSwitch = preferences.getBoolean(context
                .getString(R.string.settings_key_switch_chanel), false);
        if (quickChannelSwitch) {
            controller.sendInfoLong();
        }
    }
}
