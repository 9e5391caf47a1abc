/*
 * Receives the active items of one category in query order, or an error signal.
 */
package com.draviria.remote.cloud;

import com.parse.ParseObject;

import java.util.List;

public interface ItemsListener {

	void onItemsLoaded(List<ParseObject> items);

	void onError();

}
