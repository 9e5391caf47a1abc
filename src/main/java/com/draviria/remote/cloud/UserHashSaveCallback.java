/*
 * Completes registerUserHash: after looking up rows with the same hash, it creates a new row
 * holding the hash and app type only when none exists.
 */
package com.draviria.remote.cloud;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class UserHashSaveCallback implements FindCallback<ParseObject> {

	final ParseDataSource owner;

	final String userHash;

	final String appType;

	UserHashSaveCallback(ParseDataSource owner, String userHash, String appType) {
		this.owner = owner;
		this.userHash = userHash;
		this.appType = appType;
	}

	@Override
	public void done(List<ParseObject> usernameObjects, ParseException e) {
		// Any existing row blocks creation, whatever its app type; a query error or a null list
		// also skips the save, and the background save's result is not checked.
		if (e == null && usernameObjects != null && usernameObjects.isEmpty()) {
			ParseObject userHashObj = new ParseObject(ItemType.ITEM_TYPE_USER_HASH.getKey());
			userHashObj.put("user_hash", userHash);
			userHashObj.put("app_type", appType);
			userHashObj.saveInBackground();
		}
	}
}
