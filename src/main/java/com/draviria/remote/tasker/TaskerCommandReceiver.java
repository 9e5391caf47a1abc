package com.draviria.remote.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralteza.AppResourceIds;
import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.service.BaseRemoteService;
import com.draviria.remote.service.DeviceListener;
import com.draviria.remote.service.Direction;
import com.draviria.remote.service.HdmiInput;
import com.draviria.remote.service.InputSource;

import java.util.List;

/**
 * This BroadcastReceiver receives the "fire" Intent.
 * <p>
 * The Intent's extra bundle will contain the Bundle saved by the edit Activity.
 */
public final class TaskerCommandReceiver extends BroadcastReceiver implements DeviceListener {

	/**
	 * Holds one deferred setting; a later fire while disconnected overwrites it.
	 */
	private Bundle pendingExtras;
	private Context pendingContext;


	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Ignore intents without the proper action
		if (!"com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) {
			return;
		}

		final Bundle extraBundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
		if (CommandBundles.hasValidCommand(extraBundle)) {

			BaseRemoteService backgroundService = ((BaseRemoteApplication) context.getApplicationContext()).getBackgroundService();
		
			if (backgroundService.isConnected()) {
				// Unregisters this receiver in case an earlier fire left it waiting.
				backgroundService.removeListener(this);
				fireSetting(context, extraBundle);
			} else {
				// Fire the setting once a device is available
				backgroundService.addListener(this);
				// Kept until onDeviceFound or onDisconnected handles it.
				pendingExtras = extraBundle;
				pendingContext = context;
			}

		}
	}
	
	/**
	 * A null bundle is ignored. Command ids are TvCommand ordinals as written by EditActivity.
	 */
	private void fireSetting(final Context context, final Bundle extraBundle) {
		if (extraBundle != null) {
			BaseRemoteService remoteService = ((BaseRemoteApplication) context.getApplicationContext()).getBackgroundService();
			final int commandId = extraBundle.getInt("com.draviria.remote.extra.COMMAND_ID");

			// Channel is handled first because it carries text data. Every other id indexes
			// TvCommand.values() and must be in range, or ArrayIndexOutOfBoundsException is
			// thrown.
			if (TvCommand.TV_COMMAND_CHANNEL.ordinal() == commandId) {
				final String channel = extraBundle.getString("com.draviria.remote.extra.COMMAND_DATA");
				// Checking channel switch option
				if (! TextUtils.isEmpty(channel)) {
					// An empty channel is not sent. The second argument comes from the user
					// preference.
					remoteService.sendChannel(channel, isChannelSwitchEnabled(context));
				}
			} else {
				// sending TV commands
				switch (TvCommand.values()[commandId]) {
				case TV_COMMAND_SOURCE_HDMI1:
					remoteService.selectHdmiInput(HdmiInput.HDMI1);
					break;
				case TV_COMMAND_SOURCE_HDMI2:
					remoteService.selectHdmiInput(HdmiInput.HDMI2);
					break;
				case TV_COMMAND_SOURCE_HDMI3:
					remoteService.selectHdmiInput(HdmiInput.HDMI3);
					break;
				case TV_COMMAND_SOURCE_HDMI4:
					remoteService.selectHdmiInput(HdmiInput.HDMI4);
					break;
				case TV_COMMAND_SOURCE_COMP:
					remoteService.selectInputSource(InputSource.COMPONENT);
					break;
				case TV_COMMAND_SOURCE_PC:
					remoteService.selectInputSource(InputSource.PC);
					break;
				case TV_COMMAND_SOURCE_TV:
					remoteService.selectInputSource(InputSource.TV);
					break;
				case TV_COMMAND_SOURCE_EXT1:
					remoteService.selectInputSource(InputSource.EXT1);
					break;
				case TV_COMMAND_MUTE:
					remoteService.mute();
					break;
				case TV_COMMAND_VOLUME_UP:
					remoteService.volumeUp();
					break;
				case TV_COMMAND_VOLUME_DOWN:
					remoteService.volumeDown();
					break;
				case TV_COMMAND_CHANNEL_UP:
					remoteService.channelUp();
					break;
				case TV_COMMAND_CHANNEL_DOWN:
					remoteService.channelDown();
					break;
				case TV_COMMAND_TURN_OFF_TV:
					remoteService.turnOffTv();
					break;
				case CURSOR_UP:
					remoteService.sendDirection(Direction.UP);
					break;
				case CURSOR_RIGHT:
					remoteService.sendDirection(Direction.RIGHT);
					break;
				case CURSOR_DOWN:
					remoteService.sendDirection(Direction.DOWN);
					break;
				case CURSOR_LEFT:
					remoteService.sendDirection(Direction.LEFT);
					break;
				case SMART:
					remoteService.smart();
					break;
				case EXIT:
					remoteService.exit();
					break;				
				case ENTER:
					remoteService.enter();
					break;
				case TOOLS:
					remoteService.tools();
					break;
				case SOURCE_LIST:
					remoteService.sourceList();
					break;
				case RETURN:
					remoteService.goBack();
					break;
				case NUM_0:
					remoteService.sendNumber(0);
					break;				
				case NUM_1:
					remoteService.sendNumber(1);
					break;				
				case NUM_2:
					remoteService.sendNumber(2);
					break;				
				case NUM_3:
					remoteService.sendNumber(3);
					break;				
				case NUM_4:
					remoteService.sendNumber(4);
					break;				
				case NUM_5:
					remoteService.sendNumber(5);
					break;				
				case NUM_6:
					remoteService.sendNumber(6);
					break;				
				case NUM_7:
					remoteService.sendNumber(7);
					break;				
				case NUM_8:
					remoteService.sendNumber(8);
					break;
				case NUM_9:
					remoteService.sendNumber(9);
					break;			
				// Constants without a case are ignored.
				default:
					break;
				}
			}
		}
	}

	/**
	 * Defaults to false when the preference has never been set.
	 */
	private boolean isChannelSwitchEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				context.getString(AppResourceIds.settings_key_switch_chanel), false);
	}

	@Override
	public void onDevicesFound(List<TvDevice> devices) {
	}

	/**
	 * Fires the deferred setting on the first device found, then clears it, so later finds do
	 * nothing.
	 */
	@Override
	public void onDeviceFound(TvDevice device) {
		// A non-null pendingContext marks a pending setting.
		if (pendingContext != null) {
			fireSetting(pendingContext, pendingExtras);
			pendingContext = null;
			pendingExtras = null;
		}
	}

	@Override
	public void onConnected() {
	}

	/**
	 * Losing the device while a setting is pending discards the setting and calls cancel on the
	 * background service.
	 */
	@Override
	public void onDisconnected() {
		if (pendingContext != null) {
			pendingExtras = null;
			((BaseRemoteApplication) pendingContext.getApplicationContext()).getBackgroundService().cancel();
			pendingContext = null;
		}
	}

}
