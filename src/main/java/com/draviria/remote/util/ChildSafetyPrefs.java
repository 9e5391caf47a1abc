/*
 * Stores the child-safety PIN and two boolean flags in the default shared preferences. Each setter
 * commits before returning, so a following getter reads the new value. Both flags read false until
 * set.
 */
package com.draviria.remote.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class ChildSafetyPrefs {
	
	public static final void setPinCode(Context context, String pinCode) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("child_safety_pin_code", pinCode);
		editor.commit();		
	}
	
	public static final void setPreEnterFlag(Context context, boolean flag) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("child_safety_pre_enter", flag);
		editor.commit();		
	}
	
	public static final void setPostEnterFlag(Context context, boolean flag) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("child_safety_post_enter", flag);
		editor.commit();		
	}
	
	public static boolean isPreEnter(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("child_safety_pre_enter", false);
	}
	
	public static boolean isPostEnter(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("child_safety_post_enter", false);
	}
	
	public static final String getPinCode(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string when no PIN was ever stored.
		return prefs.getString("child_safety_pin_code", "");
	}
	
	public static final boolean hasPinCode(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A stored empty string counts the same as a missing key, so after setPinCode(context, "")
		// this returns false.
		String code = prefs.getString("child_safety_pin_code", null);
		return !TextUtils.isEmpty(code);
	}
}
