/*
 * Completes a background config fetch started by ParseDataSource.fetchConfig. On success it stores
 * the new config on the owner, records the fetch time that throttles later fetches, and calls
 * onConfigLoaded. On failure it falls back to the locally cached config and calls onConfigFailed.
 */
package com.draviria.remote.cloud;

import com.parse.ConfigCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;

class ConfigFetchCallback implements ConfigCallback {

	final ParseDataSource owner;

	final ConfigListener listener;

	ConfigFetchCallback(ParseDataSource owner, ConfigListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void done(ParseConfig config, ParseException e) {
		if (e == null) {
			owner.config = config;
			owner.putLongPref("key_last_config_fetched_time", System.currentTimeMillis());
			listener.onConfigLoaded();
		} else {
			owner.config = ParseConfig.getCurrentConfig();
			listener.onConfigFailed();
		}
	}

}
