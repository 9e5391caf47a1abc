/*
 * Receives the outcome of a config fetch; ParseDataSource calls exactly one of the two methods for
 * each fetchConfig call.
 */
package com.draviria.remote.cloud;

public interface ConfigListener {

	void onConfigLoaded();

	void onConfigFailed();

}
