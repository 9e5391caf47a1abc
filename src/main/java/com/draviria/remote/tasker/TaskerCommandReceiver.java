/*
 * Carries out a saved plugin setting when a FIRE_SETTING broadcast arrives. After the bundle is
 * checked, it runs at once on a connected RemoteController or is parked until the controller
 * reports a device. onReceive stores the bundle and context in the pending fields and registers
 * this receiver as a listener. onDeviceFound runs the parked setting and clears it, while
 * onDisconnected clears it and cancels the controller's scheduled task. fireSetting maps the
 * stored command id onto TvCommand ordinals and calls the matching controller method.
 */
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
import com.draviria.remote.service.RemoteController;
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
	 * A non-null pendingContext marks a setting still waiting for a device; only one is held, so a
	 * second fire while unconnected replaces the first.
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

			RemoteController remoteController = ((BaseRemoteApplication) context.getApplicationContext()).getRemoteController();
		
			// When already connected, the bundle runs immediately and this receiver is removed as
			// a listener, so it stops getting device callbacks.
			if (remoteController.isConnected()) {
				remoteController.removeListener(this);
				fireSetting(context, extraBundle);
			} else {
				// Fire the setting once a device is available
				remoteController.addListener(this);
				pendingExtras = extraBundle;
				// The context is kept because fireSetting needs it later to reach the application
				// and read preferences.
				pendingContext = context;
			}

		}
	}
	
	private void fireSetting(final Context context, final Bundle extraBundle) {
		if (extraBundle != null) {
			RemoteController remoteService = ((BaseRemoteApplication) context.getApplicationContext()).getRemoteController();
			// Bundle.getInt returns 0 when the key is absent, which selects the first TvCommand
			// constant.
			final int commandId = extraBundle.getInt("com.draviria.remote.extra.COMMAND_ID");

			if (TvCommand.TV_COMMAND_CHANNEL.ordinal() == commandId) {
				final String channel = extraBundle.getString("com.draviria.remote.extra.COMMAND_DATA");
				// Checking channel switch option
				if (! TextUtils.isEmpty(channel)) {
					// The channel-switch preference is read again on every fire, so a changed
					// setting applies to the next fired command.
					remoteService.sendChannelNumber(channel, isChannelSwitchEnabled(context));
				}
			} else {
				// sending TV commands
				switch (TvCommand.values()[commandId]) {
				// An id outside TvCommand's range makes values()[commandId] throw
				// ArrayIndexOutOfBoundsException before any case runs; an id in range without a
				// case falls to default and sends nothing.
				case TV_COMMAND_SOURCE_HDMI1:
					remoteService.sendHdmiInput(HdmiInput.HDMI1);
					break;
				case TV_COMMAND_SOURCE_HDMI2:
					remoteService.sendHdmiInput(HdmiInput.HDMI2);
					break;
				case TV_COMMAND_SOURCE_HDMI3:
					remoteService.sendHdmiInput(HdmiInput.HDMI3);
					break;
				case TV_COMMAND_SOURCE_HDMI4:
					remoteService.sendHdmiInput(HdmiInput.HDMI4);
					break;
				case TV_COMMAND_SOURCE_COMP:
					remoteService.sendInputSource(InputSource.COMPONENT);
					break;
				case TV_COMMAND_SOURCE_PC:
					remoteService.sendInputSource(InputSource.PC);
					break;
				case TV_COMMAND_SOURCE_TV:
					remoteService.sendInputSource(InputSource.TV);
					break;
				case TV_COMMAND_SOURCE_EXT1:
					remoteService.sendInputSource(InputSource.EXT1);
					break;
				case TV_COMMAND_MUTE:
					remoteService.sendMute();
					break;
				case TV_COMMAND_VOLUME_UP:
					remoteService.sendVolumeUp();
					break;
				case TV_COMMAND_VOLUME_DOWN:
					remoteService.sendVolumeDown();
					break;
				case TV_COMMAND_CHANNEL_UP:
					remoteService.sendChannelUp();
					break;
				case TV_COMMAND_CHANNEL_DOWN:
					remoteService.sendChannelDown();
					break;
				case TV_COMMAND_TURN_OFF_TV:
					remoteService.sendPowerOff();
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
					remoteService.sendRss();
					break;
				case EXIT:
					remoteService.sendExit();
					break;				
				case ENTER:
					remoteService.sendEnter();
					break;
				case TOOLS:
					remoteService.sendTools();
					break;
				case SOURCE_LIST:
					remoteService.sendSource();
					break;
				case RETURN:
					remoteService.sendReturn();
					break;
				// Digit commands pass the number itself, so NUM_0 through NUM_9 send 0 through 9.
				case NUM_0:
					remoteService.sendDigit(0);
					break;				
				case NUM_1:
					remoteService.sendDigit(1);
					break;				
				case NUM_2:
					remoteService.sendDigit(2);
					break;				
				case NUM_3:
					remoteService.sendDigit(3);
					break;				
				case NUM_4:
					remoteService.sendDigit(4);
					break;				
				case NUM_5:
					remoteService.sendDigit(5);
					break;				
				case NUM_6:
					remoteService.sendDigit(6);
					break;				
				case NUM_7:
					remoteService.sendDigit(7);
					break;				
				case NUM_8:
					remoteService.sendDigit(8);
					break;
				case NUM_9:
					remoteService.sendDigit(9);
					break;			
				default:
					break;
				}
			}
		}
	}

	private boolean isChannelSwitchEnabled(Context context) {
		// The key comes from a string resource, and false is returned when the preference has
		// never been set.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				context.getString(AppResourceIds.settings_key_switch_chanel), false);
	}

	/**
	 * Only single-device events trigger the pending setting; this list callback does nothing.
	 */
	@Override
	public void onDevicesFound(List<TvDevice> devices) {
	}

	@Override
	public void onDeviceFound(TvDevice device) {
		// Runs the parked setting once and clears it, so later device events do nothing until
		// another fire parks a new one.
		if (pendingContext != null) {
			fireSetting(pendingContext, pendingExtras);
			pendingContext = null;
			pendingExtras = null;
		}
	}

	@Override
	public void onConnectionLost() {
	}

	@Override
	public void onDisconnected() {
		// A disconnect while a setting is pending drops that setting and cancels the controller's
		// scheduled task.
		if (pendingContext != null) {
			pendingExtras = null;
			((BaseRemoteApplication) pendingContext.getApplicationContext()).getRemoteController().cancelScheduledTask();
			pendingContext = null;
		}
	}

}
