/*
 * Keeps the raw purchase JSON and the item type, and reads productId as the sku at construction. A
 * missing productId gives an empty string, while text that is not a JSON object throws
 * JSONException.
 */
package com.draviria.remote.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item the store reports as bought, read from the store's JSON
 */
public class Purchase {

	String itemType;
	String json;
	String sku;

	public Purchase(String itemType, String jsonPurchaseInfo)
			throws JSONException {
		this.itemType = itemType;
		this.json = jsonPurchaseInfo;
		JSONObject o = new JSONObject(json);
		this.sku = o.optString("productId");
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase:" + json;
	}

}
