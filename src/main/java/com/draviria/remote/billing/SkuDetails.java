/*
 * Parses one product's JSON into fields and keeps the raw text for toString; the item type comes
 * from the caller, not from the JSON.
 */
package com.draviria.remote.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

	String itemType;
	String json;
	String productId;
	String type;
	String price;
	String title;
	String description;

	public SkuDetails(String itemType, String jsonSkuDetails)
			throws JSONException {
		this.itemType = itemType;
		this.json = jsonSkuDetails;
		// Malformed JSON throws from the constructor; absent keys become empty strings through
		// optString.
		JSONObject o = new JSONObject(json);
		this.productId = o.optString("productId");
		this.type = o.optString("type");
		this.price = o.optString("price");
		this.title = o.optString("title");
		this.description = o.optString("description");
	}

	public String getProductId() {
		return productId;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}

}
