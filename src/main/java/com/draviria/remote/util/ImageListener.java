package com.draviria.remote.util;

/**
 * Reports the outcome of each request, identified by its id and URL.
 */
public interface ImageListener {

	void onSuccess(int id, String url);

	void onFailure(int id, String url);
}
