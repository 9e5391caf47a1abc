/*
 * Single-method callback that receives a yes or no answer from an asynchronous check.
 */
package com.draviria.remote.cloud;

public interface BooleanCallback {

	void onResult(boolean result);

}
