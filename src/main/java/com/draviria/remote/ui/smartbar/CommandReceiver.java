/*
 * Turns the smart bar's command broadcasts into remote-control calls. onReceive reads the intent
 * action, fetches the RemoteController from the owning service's application on every broadcast,
 * and runs the one matching command. The service registers this receiver in startBar and
 * unregisters it in stopBar, so the deactivate action ends its own registration.
 */
package com.draviria.remote.ui.smartbar;

import static com.draviria.remote.ui.smartbar.SmartBarService.COMMAND_BUTTON_CHANNEL_DOWN;
import static com.draviria.remote.ui.smartbar.SmartBarService.COMMAND_BUTTON_CHANNEL_INFO;
import static com.draviria.remote.ui.smartbar.SmartBarService.COMMAND_BUTTON_CHANNEL_UP;
import static com.draviria.remote.ui.smartbar.SmartBarService.COMMAND_BUTTON_CHILD_SAFETY;
import static com.draviria.remote.ui.smartbar.SmartBarService.COMMAND_BUTTON_DEACTIVATE;
import static com.draviria.remote.ui.smartbar.SmartBarService.COMMAND_BUTTON_VOL_DOWN;
import static com.draviria.remote.ui.smartbar.SmartBarService.COMMAND_BUTTON_VOL_MUTE;
import static com.draviria.remote.ui.smartbar.SmartBarService.COMMAND_BUTTON_VOL_UP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.util.ChildSafetyPrefs;

class CommandReceiver extends BroadcastReceiver {
    /**
     * The owning service, used for the application context, the channel-switch preference and
     * stopping the bar.
     */
    final SmartBarService bar;

    CommandReceiver( SmartBarService bar ) {
        this.bar = bar;
    }

    @Override
    public void onReceive( Context context, Intent intent ) {
        String action = intent.getAction();
        // Looked up on each broadcast from the service's application context, not from the context
        // passed in.
        RemoteController remoteController = ( ( BaseRemoteApplication ) bar.getApplicationContext() )
                .getRemoteController();

        if( COMMAND_BUTTON_VOL_UP.equals( action ) ) {
            remoteController.sendVolumeUp();
        } else if( COMMAND_BUTTON_VOL_DOWN.equals( action ) ) {
            remoteController.sendVolumeDown();
        } else if( COMMAND_BUTTON_VOL_MUTE.equals( action ) ) {
            remoteController.sendMute();
        } else if( COMMAND_BUTTON_CHANNEL_UP.equals( action ) ) {
            remoteController.sendChannelUp();
            // With the channel-switch setting on, a channel change is followed by a long info
            // press. The setting defaults to false when it is unset.
            if( bar.isChannelSwitchEnabledFor( context ) ) {
                remoteController.sendInfoLong();
            }
        } else if( COMMAND_BUTTON_CHANNEL_DOWN.equals( action ) ) {
            remoteController.sendChannelDown();
            if( bar.isChannelSwitchEnabledFor( context ) ) {
                remoteController.sendInfoLong();
            }
        } else if( COMMAND_BUTTON_CHANNEL_INFO.equals( action ) ) {
            remoteController.sendInfo();
        } else if( COMMAND_BUTTON_CHILD_SAFETY.equals( action ) ) {
            // Sends the stored PIN digits, with the pre- and post-enter flags read from the same
            // child-safety settings.
            remoteController.sendDigits( ChildSafetyPrefs.getPinCode( context ),
                    ChildSafetyPrefs.isPreEnter( context ),
                    ChildSafetyPrefs.isPostEnter( context ) );
        } else if( COMMAND_BUTTON_DEACTIVATE.equals( action ) ) {
            // Removes the overlay and the notification and unregisters this receiver. An action
            // that matches none of these branches does nothing.
            bar.stopBar();
        }
    }
}
