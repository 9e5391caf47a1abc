/*
 * Static helpers that work through a passed-in Context. They reorder rows of the channel provider
 * in one batch, read device and package state, start external activities for feedback mail and
 * URLs, and hide the soft keyboard. A cookie-policy flag is kept in the default shared
 * preferences. The methods share no state with each other.
 */
package com.draviria.remote.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralteza.AppResourceIds;
import com.draviria.remote.provider.ChannelProvider;

import java.io.File;
import java.util.ArrayList;

public class AppUtils {

	/**
	 * Moves the channel at cursor position from to position to, where positions come from all
	 * channels sorted by channel_order. The moved row takes the order value read at position to,
	 * and each row in between gets its own cursor position shifted one step toward from. Example:
	 * from 1, to 3 gives row 1 the order of row 3, row 2 order 1 and row 3 order 2. Equal
	 * positions or a null cursor change nothing.
	 */
	public static void reorderChannels(Context context, int from, int to) {
		if (from != to) {
			Uri uri = ChannelProvider.CONTENT_URI;
			ContentValues values = new ContentValues();
			String[] selectionArgs = new String[1];
			
			ContentResolver cr = context.getContentResolver();
			// Sorting by channel_order lines cursor positions up with list positions, which the
			// index arithmetic below depends on.
			Cursor cursor = context.getContentResolver().query(ChannelProvider.CONTENT_URI, null, null, null, "channel_order");
			if (cursor != null) {
				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				int orderIndex = cursor.getColumnIndexOrThrow("channel_order");
				int idIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
				
				if (from < to){
					cursor.moveToPosition(to);
					long toChannelOrder = cursor.getLong(orderIndex);
					
					cursor.moveToPosition(from);
					values.put("channel_order", toChannelOrder);
					selectionArgs[0] = cursor.getString(idIndex);
					ops.add(ContentProviderOperation.newUpdate(uri).withValues(values).withSelection("_id=?", selectionArgs).build());
					
					for (int i = from+1; i <= to; i++){
						cursor.moveToPosition(i);
						values.put("channel_order", i-1);
						selectionArgs[0] = cursor.getString(idIndex);
						ops.add(ContentProviderOperation.newUpdate(uri).withValues(values).withSelection("_id=?", selectionArgs).build());
					}
				} else if (from > to) {
					// Moving up the list: the loop counts back from from-1 to to, and each row's
					// order becomes its position plus one.
					cursor.moveToPosition(to);
					long toChannelOrder = cursor.getLong(orderIndex);
					
					cursor.moveToPosition(from);
					values.put("channel_order", toChannelOrder);
					selectionArgs[0] = cursor.getString(idIndex);
					ops.add(ContentProviderOperation.newUpdate(uri).withValues(values).withSelection("_id=?", selectionArgs).build());
					
					for (int i = from-1; i >= to; i--){
						cursor.moveToPosition(i);
						values.put("channel_order", i+1);
						selectionArgs[0] = cursor.getString(idIndex);
						ops.add(ContentProviderOperation.newUpdate(uri).withValues(values).withSelection("_id=?", selectionArgs).build());
					}
				}
				
				// Observers of the channel URI are notified only after the batch succeeds; a
				// failure skips the notification and is not reported to the caller.
				if (!ops.isEmpty()){
					try {
						cr.applyBatch("com.draviria.remote.provider.ChannelProvider", ops);
						context.getContentResolver().notifyChange(ChannelProvider.CONTENT_URI, null);
						
					} catch (Exception e){
						//ignore
					}
				}
				ops.clear();
				
				cursor.close();
			}
		}
	}
	
	/**
	 * Check if the app is running in the foreground.
	 * @param context
	 * @return true if package name of the top activity equals to the package
	 *         name of passed context.
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		// Only the single top task is read, and its top activity's package is compared with this
		// app's package, ignoring case.
		ComponentName top = am.getRunningTasks(1).get(0).topActivity;
		return top.getPackageName().toString().equalsIgnoreCase(
				context.getPackageName().toString());
	}
	
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo.isConnected();
	}
	
	public static String getAppVersionName(Context context) {
		// Starts empty so a failed lookup returns an empty string rather than throwing.
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e){
			//ignore
		}
		return versionName;
	}
	
	public static String getAppType(Context context) {
		return context.getString(AppResourceIds.app_type);
	}
	
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	public static Intent getLaunchIntent(Context context, String packageName) {
		PackageManager manager = context.getPackageManager();
		// Returns null when the package has no launchable activity or is not installed, so callers
		// must check.
		return manager.getLaunchIntentForPackage(packageName);
	}
	
	/**
	 * `mimeType` is the MIME type unless an attachment is given, in which case the type becomes
	 * image/png. The subject is the resource subject, plus a space and `subjectSuffix` when present.
	 */
	public static void sendFeedbackEmail(Context context,
			String subjectSuffix, String mimeType, String toEmail, String attachmentFilePath) {

		final String EMAIL_SUBJECT = context.getString(AppResourceIds.about_email_subject);

		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType(mimeType);
		// The recipient extra is added only for a non-empty address.
		if (!TextUtils.isEmpty(toEmail)) {
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { toEmail });
		}
		StringBuilder subject = new StringBuilder();
		subject.append(EMAIL_SUBJECT);
		if (!TextUtils.isEmpty(subjectSuffix)) {
			subject.append(" ").append(subjectSuffix);
		}
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,subject.toString());
		
		// The file path becomes a file URI, and the MIME type set earlier is replaced.
		if (!TextUtils.isEmpty(attachmentFilePath)) {
			Uri uri = Uri.fromFile(new File(
					attachmentFilePath));
			emailIntent.setType("image/png");
			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		}
		
		try {
			Intent chooserIntent = Intent.createChooser(emailIntent,
					context.getString(AppResourceIds.about_email_chooser_title));
			// NEW_TASK lets the chooser start from a non-activity context; when no app can handle
			// it, nothing happens.
			chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooserIntent);
		} catch (android.content.ActivityNotFoundException ex) {
			// no email
		}
	}

	public static void openUrl(Context context, final String url) {
		// A null or empty URL is ignored, and a URL that no app can view is dropped without error.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				//ignore
			}
		}
	}
	
	public static void hideKeyboard(Context context, TextView editText) {
		// A null context or view makes this a no-op; the view's window token tells the input
		// method which window's keyboard to hide.
		if (editText != null && context != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText
					.getWindowToken(), 0);
		}
	}
	
	public static boolean containsIgnoreCase(String str, String searchStr)     {
	    // Null on either side counts as a match. Example: ("Channel One", "ONE") gives true once
	    // both are lower-cased.
	    if (str == null || searchStr == null )
	    	return true;

	    return str.toLowerCase().contains(searchStr.toLowerCase());
	}
	
	public static final boolean isCookiePolicyShown(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean("COOKIE_POLICY_SHOWN", false);
	}
	
	public static final void setCookiePolicyShown(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		// Only ever sets true, and commit writes before returning, so a following
		// isCookiePolicyShown sees it.
		editor.putBoolean("COOKIE_POLICY_SHOWN", true);
		editor.commit();
	}
}
