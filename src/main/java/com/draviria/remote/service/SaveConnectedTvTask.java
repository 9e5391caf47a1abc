/*
 * Saves the connected device to the default shared preferences in the background, and writes
 * nothing when no device is connected.
 */
package com.draviria.remote.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draviria.remote.device.TvDevice;
import com.draviria.remote.util.BackgroundTask;

/**
 * Saves the connected TV information to the default preferences.
 */
class SaveConnectedTvTask extends BackgroundTask<Void, Void, Void> {
	
    SaveConnectedTvTask(final TvRemoteManager service) {
        this.service = service;
    }

	@Override
	protected Void doInBackground(Void... arg0) {
		TvDevice device = service.tvConnection.getConnectedDevice();
		if (device != null) {
	        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service.context);
	        final SharedPreferences.Editor editor = preferences.edit();
	        // For an unknown device the name and address are removed, but the type is still
	        // stored.
	        if (!device.isUnknown()) {
		        editor.putString("connected_tv_device_name", device.getName());
		        editor.putString("connected_tv_device_address", device.getAddress().getHostName());
	        } else {
		        editor.remove("connected_tv_device_name");
		        editor.remove("connected_tv_device_address");
	        }
	        // The type is stored by ordinal, so reordering the DeviceType constants changes how
	        // saved values are read.
	        editor.putInt("connected_tv_device_type", device.getDeviceType().ordinal());
	        // commit writes synchronously, which is fine on this background thread.
	        editor.commit();
		}
        return null;
	}
	
    final TvRemoteManager service;

}
