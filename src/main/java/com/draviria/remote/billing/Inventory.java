/*
 * Holds the product details and purchases gathered by package code, keyed by product id and by
 * SKU, where a second entry under the same key replaces the first.
 */
package com.draviria.remote.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains current state of items for sale and/or purchased items
 */
public class Inventory {

	Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory() {
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	/**
	 * Returns the SKUs whose item type matches exactly, or an empty list when none do.
	 */
	List<String> getPurchasedSkus(String itemType) {
		List<String> result = new ArrayList<String>();
		for (Purchase e : purchases.values()) {
			if (e.getItemType().equals(itemType)) {
				result.add(e.getSku());
			}
		}
		return result;
	}

	void addSkuDetails(SkuDetails d) {
		skuDetails.put(d.getProductId(), d);
	}

	void addPurchase(Purchase p) {
		purchases.put(p.getSku(), p);
	}

}
