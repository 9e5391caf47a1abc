/*
 * Wraps one billing response code. Only 0 counts as success, so every other code, USER_CANCELED
 * included, is a failure.
 */
package com.draviria.remote.billing;

/**
 * Result of a call to the store's billing service: its response code (0 is OK).
 */
public class BillingResult {

	static final int OK = 0;
	static final int USER_CANCELED = 1;
	static final int BILLING_UNAVAILABLE = 3;
	static final int ERROR = 6;

	final int response;

	BillingResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

}
