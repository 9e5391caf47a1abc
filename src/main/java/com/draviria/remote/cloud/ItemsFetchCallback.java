/*
 * Forwards the result of a background item query to an ItemsListener: the list on success, onError
 * on any ParseException. ParseDataSource issues these queries only when it has a non-null
 * listener.
 */
package com.draviria.remote.cloud;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class ItemsFetchCallback implements FindCallback<ParseObject> {

	final ParseDataSource owner;

	final ItemsListener listener;

	ItemsFetchCallback(ParseDataSource owner, ItemsListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void done(List<ParseObject> items, ParseException e) {
		if (e == null) {
			listener.onItemsLoaded(items);
		} else {
			listener.onError();
		}
	}
}
