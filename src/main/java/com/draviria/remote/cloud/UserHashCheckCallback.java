/*
 * Turns the result of the query from ParseDataSource.hasOtherAppType into a boolean that is true
 * only if at least one row matched.
 */
package com.draviria.remote.cloud;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class UserHashCheckCallback implements FindCallback<ParseObject> {

	final ParseDataSource owner;

	final BooleanCallback listener;

	UserHashCheckCallback(ParseDataSource owner, BooleanCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void done(List<ParseObject> list, ParseException e) {
		if (e == null) {
			listener.onResult(list != null && list.size() > 0);
		} else {
			// A failed query reports false, the same answer as no match.
			listener.onResult(false);
		}
	}

}
