/*
 * Contract for listing installed apps and remembering one chosen app per string key;
 * loadInstalledApps fills the list that the other methods read.
 */
package com.draviria.remote.apps;

import android.content.pm.ApplicationInfo;

import java.util.List;

public interface AppStore {
	List<ApplicationInfo> getInstalledApps();
	ApplicationInfo getSelectedApp(String key);
	void saveSelectedApp(ApplicationInfo appInfo, String key);
	void clearSelectedApp(String key);
	void loadInstalledApps();
}
