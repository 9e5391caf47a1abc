package com.draviria.remote.billing;

/**
 * Callback handler for setup of the billing service
 */
public interface SetupListener {

	/**
	 * Called as soon as we get reply to a {@link BillingClient#startSetup
	 * startSetup}. If result is a success, billing service is set up and
	 * {@link BillingClient#queryInventory queryInventory} should be called to
	 * retrieve current status.
	 */
	void onSetupFinished(BillingResult result);

}
