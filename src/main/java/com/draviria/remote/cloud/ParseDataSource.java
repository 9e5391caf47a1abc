/*
 * Implements the remote data source on the Parse backend. Content lists run as cached background
 * queries whose results reach ItemsListener through ItemsFetchCallback. The shared config field is
 * filled by fetchConfig, directly or through ConfigFetchCallback, and read by every config getter,
 * which return defaults while it is null. Update checks and the config fetch throttle both keep
 * timestamps in the default SharedPreferences. Device IR files are loaded by DeviceConfigLoader,
 * which calls back into the blocking downloadParseFile.
 */
package com.draviria.remote.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralteza.R;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.billing.premium.XorCodec;
import com.draviria.remote.model.DeviceType;
import com.draviria.remote.util.BackgroundTask;
import com.parse.Parse;
import com.parse.ParseCloud;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An implementation of {@link com.draviria.remote.cloud.RemoteDataSource} with
 * Parse.com service.
 */
public class ParseDataSource implements RemoteDataSource {

	private final Context context;

	/**
	 * The last loaded config, written by fetchConfig and ConfigFetchCallback; it is null until the
	 * first load completes.
	 */
	ParseConfig config;

	public ParseDataSource(Context context) {
		this.context = context;
		// Initializes the Parse client from string resources; the application id and client key
		// are decoded with a key resource before use.
		Parse.initialize(new Parse.Configuration.Builder(context)
				.applicationId(XorCodec.decode(context.getString(R.string.parse_application_id), context.getString(R.string.parse_key)))
				.clientKey(XorCodec.decode(context.getString(R.string.parse_client_key), context.getString(R.string.parse_key)))
				.server(context.getString(R.string.parse_server_url)).build());
	}

	@Override
	public void fetchApps(ItemsListener listener) {
		// A null listener means no query is issued at all.
		if (listener != null) {
			fetchItems(ItemType.ITEM_TYPE_APP.getKey(), listener);
		}
	}

	@Override
	public void fetchTutorialVideos(ItemsListener listener) {
		if (listener != null) {
			fetchItems(ItemType.ITEM_TYPE_VIDEO.getKey(), listener);
		}
	}

	@Override
	public void fetchNews(ItemsListener listener) {
		if (listener != null) {
			fetchItems(ItemType.ITEM_TYPE_NEWS.getKey(), listener);
		}
	}

	@Override
	public void fetchFaqs(ItemsListener listener) {
		if (listener != null) {
			fetchItems(ItemType.ITEM_TYPE_FAQ.getKey(), listener);
		}
	}

	@Override
	public void fetchIrConfigurations(ItemsListener listener) {
		// Six times five minutes is 1800000 ms, the same cache age that fetchItems uses.
		fetchIrConfigurationsWithMaxAge(listener, FIVE_MINUTES * 6);
	}

	public void fetchIrConfigurationsWithMaxAge(ItemsListener listener,
												long maxAge) {
		if (listener != null) {
			// IR configurations are sorted by manufacturer, then by model, instead of by orderNo.
			queryItems(ItemType.ITEM_TYPE_IR_CONFIGURATION.getKey(),
					listener, maxAge, "device_manufacturer", "device_model", true);
		}
	}

	/**
	 * Stores the config date of the given item type as the last fetched time.
	 */
	@Override
	public void markItemFetched(ItemType type) {
		// Records the config date, not the current time, so a later config with a newer date for
		// this key makes isItemUpdated true again.
		if (config != null) {
			Date updatedAt = config.getDate(type.getKey());
			if (updatedAt != null) {
				putLongPref(type.getKey(), updatedAt.getTime());
			}
		}
	}

	/**
	 * Returns true if the config date of the given item type is newer than the stored one.
	 */
	@Override
	public boolean isItemUpdated(ItemType type) {
		boolean updated = false;
		if (config != null) {
			Date updatedAt = config.getDate(type.getKey());
			if (updatedAt != null) {
				// The default of 0 means a type that was never marked counts as updated whenever
				// the config has a date for it; without a config or a date the answer is false.
				long storedTime = getLongPref(type.getKey(), 0L);
				updated = updatedAt.getTime() > storedTime;
			}
		}
		return updated;
	}

	@Override
	public String getString(String key, String defaultValue) {
		// Falls back to defaultValue while no config is loaded.
		return (config != null) ? config.getString(key, defaultValue) : defaultValue;
	}


	/* ======================
            config etc.
       ======================*/

	/**
	 * Fetches the config from the server at most every thirty minutes,
	 * otherwise uses the current cached config.
	 */
	@Override
	public void fetchConfig(ConfigListener listener) {
		long currentTime = System.currentTimeMillis();
		// The default of -THIRTY_MINUTES makes the first check exceed the window: with currentTime
		// 1000 the gap is 1801000, which is more than 1800000, so a network fetch runs. A fetch 10
		// minutes earlier gives a gap of 600000, and the cached config is used.
		long lastTime = getLongPref("key_last_config_fetched_time", -THIRTY_MINUTES);
		if ((currentTime - lastTime) > THIRTY_MINUTES) {
			// The fetch time is saved only on success, in ConfigFetchCallback, so after a failure
			// the next call fetches again.
			ParseConfig.getInBackground(new ConfigFetchCallback(this, listener));
		} else {
			// Within the window the locally cached config is reused, and the listener is answered
			// before this method returns.
			config = ParseConfig.getCurrentConfig();
			if (config != null) {
				listener.onConfigLoaded();
			} else {
				listener.onConfigFailed();
			}
		}
	}

	@Override
	public List<String> getKeywords(AdPlacement placement) {
		// The key is the placement's enum name plus _KEYWORDS; the result is null without a
		// config.
		return (config != null) ? config.getList(placement.name() + SUFFIX_KEYWORDS) : null;
	}

	@Override
	public boolean getFlag(AdPlacement placement, String flag) {
		// The key is the flag prefix followed by the placement name; the result is true without a
		// config and when the key is absent.
		return (config != null) ? config.getBoolean(flag + placement.name(), true) : true;
	}

	@Override
	public boolean shouldExitOn(AdPlacement placement) {
		// The key is the placement name plus _EXIT_ON; the result is false by default.
		return (config != null) ? config.getBoolean(placement.name() + SUFFIX_EXIT_ON, false) : false;
	}


	@Override
	public void fetchDeviceConfiguration(String codeSetId, DeviceType type,
										 DeviceListener listener, boolean forceRefresh) {
		DeviceConfigLoader loader = new DeviceConfigLoader(this, context, listener, type, forceRefresh);
		// Runs on BackgroundTask's pool executor; codeSetId becomes params[0] of doInBackground.
		loader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, codeSetId);
	}

	@Override
	public void registerUserHash(String userHash, String appType) {
		// An empty hash registers nothing; UserHashSaveCallback uses the lookup result to decide
		// whether a new row is created.
		if (!TextUtils.isEmpty(userHash)) {
			ParseQuery<ParseObject> query = ParseQuery.getQuery(ItemType.ITEM_TYPE_USER_HASH.getKey());
			query.setLimit(DEFAULT_QUERY_LIMIT);
			query.whereEqualTo("user_hash", userHash);
			query.findInBackground(new UserHashSaveCallback(this, userHash, appType));
		}
	}

	@Override
	public void hasOtherAppType(String userHash, BooleanCallback listener, String appType) {
		ParseQuery<ParseObject> query = ParseQuery.getQuery(ItemType.ITEM_TYPE_USER_HASH.getKey());
		query.setLimit(DEFAULT_QUERY_LIMIT);
		query.whereEqualTo("user_hash", userHash);
		// Matches rows for the same hash under any app type other than the given one.
		query.whereNotEqualTo("app_type", appType);
		query.findInBackground(new UserHashCheckCallback(this, listener));
	}

	@Override
	public boolean hasImageProvider(String provider) {
		// The key is the uppercased provider plus _IMAGE_PROVIDER, so "abc" checks
		// ABC_IMAGE_PROVIDER; the result is false without a config or with an empty provider.
		return (config != null && !TextUtils.isEmpty(provider)) ? config.getBoolean(provider.toUpperCase() + "_IMAGE_PROVIDER", false)
				: false;
	}

	@Override
	public void increaseDownloadCount(String objectId) {
		// An empty id skips the cloud call.
		if (!TextUtils.isEmpty(objectId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("objectId", objectId);
			ParseCloud.callFunctionInBackground("increase_download_number", params, new IncreaseDownloadCallback(this));
		}
	}

	@Override
	public void fetchDownloadCount(DeviceListener listener) {
		// The cloud function is called with an empty parameter map.
		Map<String, String> params = new HashMap<String, String>();
		ParseCloud.callFunctionInBackground("get_configuration_download_number", params, new DownloadCountCallback(this, listener));
	}

	/* ======================
            private
       ======================*/

	byte[] downloadParseFile(String className, String parseObjectId, String parseFileName) {
		// query.get and getData both wait for the network; the only caller shown is
		// DeviceConfigLoader.doInBackground.
		byte[] data = null;
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
			query.setLimit(DEFAULT_QUERY_LIMIT);
			ParseObject parseObject = query.get(parseObjectId);
			if (parseObject != null) {
				ParseFile fileObject = parseObject.getParseFile(parseFileName);
				if (fileObject != null) {
					data = fileObject.getData();
				}
			}
		} catch (ParseException e) {
		}
		// A ParseException, a missing object and a missing file field all yield null.
		return data;
	}


	/* ======================
            fetchItems
       ======================*/

	private void fetchItems(String type, ItemsListener listener) {
		// Regular content is ordered by orderNo ascending and cached for up to thirty minutes.
		queryItems(type, listener, THIRTY_MINUTES, "orderNo", null, true);
	}

	private void queryItems(String type, ItemsListener listener, long maxAge,
							String orderBy, String secondOrderBy, boolean isAscending) {
		ParseQuery<ParseObject> query = ParseQuery.getQuery(type);
		query.setLimit(DEFAULT_QUERY_LIMIT);
		// Only rows flagged active are returned, up to DEFAULT_QUERY_LIMIT rows.
		query.whereEqualTo("active", true);
		// Cached results younger than maxAge are served without a network call; otherwise the
		// network is used.
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
		query.setMaxCacheAge(maxAge);
		if (isAscending) {
			// The second key only orders rows that tie on the first key, and it is skipped when it
			// is empty or null.
			query.addAscendingOrder(orderBy);
			if (!TextUtils.isEmpty(secondOrderBy)) {
				query.addAscendingOrder(secondOrderBy);
			}
		} else {
			query.addDescendingOrder(orderBy);
			if (!TextUtils.isEmpty(secondOrderBy)) {
				query.addDescendingOrder(secondOrderBy);
			}
		}
		query.findInBackground(new ItemsFetchCallback(this, listener));
	}


	/* ======================
            preference
       ======================*/

	void putLongPref(String prefKey, long value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(prefKey, value);
		// commit writes synchronously, so the value is stored before the caller continues.
		editor.commit();
	}

	private long getLongPref(String prefKey, long defaultValue) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getLong(prefKey, defaultValue);
	}

	private static final String SUFFIX_KEYWORDS = "_KEYWORDS";

	private static final String SUFFIX_EXIT_ON = "_EXIT_ON";

	/**
	 * Upper bound on the rows each query returns.
	 */
	private static final int DEFAULT_QUERY_LIMIT = 1000;

	/**
	 * 30 * 60 * 1000 = 1800000 ms, used both for the config fetch throttle and for the item cache
	 * age.
	 */
	private static final long THIRTY_MINUTES = 30 * 60 * 1000;

	private static final long FIVE_MINUTES = 5 * 60 * 1000;
}
