/*
 * Stores per-device data keyed by DeviceType.name(). Raw bytes go in a private app file of that
 * name, and an enabled flag goes in default shared preferences under the same key. It also
 * supplies ParseObject field readers that accept a null object. deleteDeviceData clears both the
 * flag and the file, and resetDevices does this for TV, CABLE_BOX, HIFI and MEDIA.
 */
package com.draviria.remote.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.parse.ParseObject;
import com.draviria.remote.model.DeviceType;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeviceStorage {

	public static String getParseString(ParseObject object, String key) {
		if (object != null) {
			return object.getString(key);
		}
		// A null object yields an empty string; a present object returns whatever getString gives
		// for the key.
		return "";
	}
	
	public static int getParseInt(ParseObject object, String key) {
		Number tempVal = null;
		if (object != null) {
			tempVal = object.getNumber(key);
		}
		// A null object and a missing number both yield 0.
		return tempVal == null ? 0 : tempVal.intValue();
	}
	
	public static boolean getParseBoolean(ParseObject object, String key) {
		if (object != null) {
			return object.getBoolean(key);
		}
		return false;
	}
	
	public static void saveFileData(Context context, DeviceType device, byte[] data) {
		// Null or empty data writes nothing and leaves any existing file as it was.
		if (data != null && data.length > 0) {
			String deviceName = device.name();
			try {
				FileOutputStream fos = context.openFileOutput(deviceName, Context.MODE_PRIVATE);
				try {
					fos.write(data);
					fos.flush();
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				// nothing to do on failure
			}
		}
	}
	
	public static byte[] loadFileData(Context context, DeviceType device) throws FileNotFoundException {
		byte[] bytes = null;
		String deviceName = device.name();
		// A missing file throws FileNotFoundException here, while a read error returns null.
		FileInputStream fis = context.openFileInput(deviceName);
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = fis.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
			bytes = output.toByteArray();
			fis.close();
		} catch (IOException e) {
			
		}
		return bytes;
	}
	
	public static void saveCodeSetEnabled(Context context, DeviceType deviceType, boolean enabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(deviceType.name(), enabled);
		editor.commit();
	}

	private static void removePreference(Context context, DeviceType deviceType) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.remove(deviceType.name());
		editor.commit();
	}
	
	public static boolean isCodeSetEnabled(Context context, DeviceType deviceType) {
		// Defaults to true, so a device whose flag was never saved, or was removed, counts as
		// enabled.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(deviceType.name(), true);
	}

	public static boolean deleteDeviceData(Context context, DeviceType deviceType) {
		removePreference(context, deviceType);
		// The result reflects only the file deletion, and is false when no file existed.
		return context.deleteFile(deviceType.name());
	}

	public static void resetDevices(Context context) {
		deleteDeviceData(context, DeviceType.TV);
		deleteDeviceData(context, DeviceType.CABLE_BOX);
		deleteDeviceData(context, DeviceType.HIFI);
		deleteDeviceData(context, DeviceType.MEDIA);
	}
}
