/*
 * Receives the outcome of premium purchases and restores, each with its SKU.
 */
package com.draviria.remote.billing.premium;

public interface PremiumStateListener {

	void onPurchaseSuccess(String sku);

	void onPurchaseFailure(String sku);

	void onRestoreSuccess(String sku);

	void onRestoreFailure(String sku);

}
