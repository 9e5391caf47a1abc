/*
 * Keeps an in-memory list of installed non-system apps other than this one, filled by
 * loadInstalledApps. A selection is stored as a package name in the default shared preferences
 * under the caller's key. getSelectedApp resolves that name by searching the list, so it returns
 * null until loadInstalledApps has run or when the saved app is no longer in the list.
 */
package com.draviria.remote.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppStoreImpl implements AppStore {

	private Context context;
	/**
	 * Created once and refilled in place, so the list returned by getInstalledApps reflects later
	 * reloads.
	 */
	private List<ApplicationInfo> installedApps;

	public AppStoreImpl(Context context) {
		this.context = context;
		installedApps = new ArrayList<ApplicationInfo>();
	}

	@Override
	public ApplicationInfo getSelectedApp(String key) {
		ApplicationInfo selected = null;
		if (TextUtils.isEmpty(key)) {
			return selected;
		}
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Empty default means no selection was saved for this key.
		String selectedAppPackage = settings.getString(key, "");
		if (TextUtils.isEmpty(selectedAppPackage)) {
			// no app saved
			return selected;
		} else if (installedApps == null || installedApps.isEmpty()) {
			return selected;
		} else {
			// Returns the first list entry whose package name matches.
			for (ApplicationInfo app : installedApps) {
				if (selectedAppPackage.equals(app.packageName)) {
					return app;
				}
			}
		}
		return selected;
	}

	@Override
	public List<ApplicationInfo> getInstalledApps() {
		return installedApps;
	}

	@Override
	public void saveSelectedApp(ApplicationInfo appInfo, String key) {
		// A null app or an empty key leaves the stored selection unchanged.
		if (appInfo != null && !TextUtils.isEmpty(key)) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString(key, appInfo.packageName);
			editor.commit();
		}
	}

	@Override
	public void clearSelectedApp(String key) {
		if (!TextUtils.isEmpty(key)) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.remove(key);
			editor.commit();
		}
	}

	@Override
	public void loadInstalledApps() {
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(
				PackageManager.GET_META_DATA);
		// Cleared before refilling, so repeated loads do not duplicate entries.
		installedApps.clear();
		for (ApplicationInfo app : installedApplications) {
			// Skips system apps and this app's own package.
			if (!isSystemApp(app) && !packageName.equals(app.packageName)) {
				installedApps.add(app);
			}
		}
	}

	private boolean isSystemApp(ApplicationInfo app) {
		// FLAG_SYSTEM is a bit in flags, so any app with that bit set counts as a system app.
		return (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
}
