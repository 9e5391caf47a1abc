/*
 * Delivers the result of the cloud function that returns the configuration download total to a
 * DeviceListener, casting the untyped result to Integer.
 */
package com.draviria.remote.cloud;

import com.parse.FunctionCallback;
import com.parse.ParseException;

class DownloadCountCallback implements FunctionCallback<Object> {

	final ParseDataSource owner;

	final DeviceListener listener;

	DownloadCountCallback(ParseDataSource owner, DeviceListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void done(Object object, ParseException e) {
		handleResult((Integer) object, e);
	}

	public void handleResult(Integer result, ParseException e) {
		// Errors and a null listener are dropped silently, so onDownloadCount is called only on
		// success.
		if (e == null && listener != null) {
			listener.onDownloadCount(result);
		}
	}

}
