/*
 * Background task that builds an IR code database for one device from a code set id. It prefers
 * the file already stored for the device and falls back to a download, which then replaces the
 * stored copy. The result goes to the DeviceListener: loaded with the database, or failed when no
 * bytes could be obtained.
 */
package com.draviria.remote.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.draviria.remote.ir.codes.IrCodeDatabase;
import com.draviria.remote.model.DeviceType;
import com.draviria.remote.util.BackgroundTask;
import com.draviria.remote.util.DeviceStorage;

import java.io.FileNotFoundException;

class DeviceConfigLoader extends BackgroundTask<String, Void, IrCodeDatabase> {

	final ParseDataSource owner;

	private Context context;

	private DeviceListener listener;

	private DeviceType device;

	private boolean forceRefresh;

	DeviceConfigLoader(ParseDataSource owner, Context context, DeviceListener listener,
			DeviceType device, boolean forceRefresh) {
		this.owner = owner;
		this.context = context;
		this.listener = listener;
		this.device = device;
		this.forceRefresh = forceRefresh;
	}

	/**
	 * Loads the stored configuration unless a refresh is forced, otherwise
	 * downloads it and replaces the stored data.
	 */
	@Override
	protected IrCodeDatabase doInBackground(String... params) {
		IrCodeDatabase irCodeSet = null;
		// Only the first parameter is read; fetchDeviceConfiguration passes the code set id as the
		// single parameter.
		String codeSetId = params[0];
		// An empty id skips everything and yields null, so the listener gets onDeviceConfigFailed.
		if (!TextUtils.isEmpty(codeSetId)) {
			byte[] codeSetData = null;
			// forceRefresh skips the local read so the download path always runs; a missing file
			// is treated the same as no data.
			if (!forceRefresh) {
				try {
					codeSetData = DeviceStorage.loadFileData(context, device);
				} catch (FileNotFoundException e) {
				}
			}
			if (codeSetData == null) {
				codeSetData = owner.downloadParseFile(ItemType.ITEM_TYPE_IR_CONFIGURATION.getKey(), codeSetId,
						"device_configuration");
				if (codeSetData != null) {
					// The old data for the device is removed only after a successful download, so
					// a failed download keeps the previous file.
					DeviceStorage.deleteDeviceData(context, device);
					DeviceStorage.saveFileData(context, device, codeSetData);
				}
			}
			if (codeSetData != null) {
				// Reached with either local or downloaded bytes; the code set id is attached only
				// after loading.
				irCodeSet = new IrCodeDatabase(true);
				irCodeSet.load(codeSetData);
				irCodeSet.setCodeSetId(codeSetId);
			}
		}
		return irCodeSet;
	}

	@Override
	protected void onPostExecute(IrCodeDatabase irCodeSet) {
		if (listener != null) {
			if (irCodeSet != null) {
				listener.onDeviceConfigLoaded(device, irCodeSet);
			} else {
				listener.onDeviceConfigFailed(device);
			}
		}
	}

}
