/*
 * Receives completion of the cloud function that increments a configuration's download count; the
 * returned message and any error go to onIncreased, whose body is empty.
 */
package com.draviria.remote.cloud;

import com.parse.FunctionCallback;
import com.parse.ParseException;

class IncreaseDownloadCallback implements FunctionCallback<Object> {

	final ParseDataSource owner;

	IncreaseDownloadCallback(ParseDataSource owner) {
		this.owner = owner;
	}

	@Override
	public void done(Object object, ParseException e) {
		onIncreased((String) object, e);
	}

	public void onIncreased(String message, ParseException e) {

	}

}
