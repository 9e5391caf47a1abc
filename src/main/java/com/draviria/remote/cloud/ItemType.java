/*
 * Maps each content category to the string used as its Parse class name, which ParseDataSource
 * also uses as the config date key and the preference key for update checks.
 */
package com.draviria.remote.cloud;

public enum ItemType {

	ITEM_TYPE_USER_HASH("UserHash"), ITEM_TYPE_APP("Apps"), ITEM_TYPE_VIDEO("TutorialVideos"), ITEM_TYPE_NEWS("News"), ITEM_TYPE_FAQ("Faq"), ITEM_TYPE_IR_CONFIGURATION("IRConfiguration"), ;

	private String key;

	public String getKey() {
		return key;
	}

	ItemType(String key) {
		this.key = key;
	}

}
