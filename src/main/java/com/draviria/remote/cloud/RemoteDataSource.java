/*
 * Abstraction over the remote backend, covering config values and ad settings, content item lists,
 * device IR configurations, user hash registration and download counters. Most operations are
 * asynchronous and report through this package's listener types, while the getters read whichever
 * config was last loaded.
 */
package com.draviria.remote.cloud;

import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.model.DeviceType;

import java.util.List;

public interface RemoteDataSource {

	void fetchConfig(ConfigListener listener);

	String getString(String key, String defaultValue);

	void fetchApps(ItemsListener listener);

	void fetchTutorialVideos(ItemsListener listener);

	void fetchNews(ItemsListener listener);

	void fetchFaqs(ItemsListener listener);

	void fetchIrConfigurations(ItemsListener listener);

	boolean isItemUpdated(ItemType type);

	void markItemFetched(ItemType type);

	List<String> getKeywords(AdPlacement placement);

	boolean getFlag(AdPlacement placement, String flag);

	boolean shouldExitOn(AdPlacement placement);

	void fetchDeviceConfiguration(String codeSetId, DeviceType device, DeviceListener listener, boolean forceRefresh);

	void hasOtherAppType(String userHash, BooleanCallback listener, String appType);

	void registerUserHash(String userHash, String appType);

	boolean hasImageProvider(String provider);

	void increaseDownloadCount(String objectId);

	void fetchDownloadCount(DeviceListener listener);

}
