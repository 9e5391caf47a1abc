package com.draviria.remote.provider;

import com.draviria.remote.model.ImageResult;

import java.util.List;

/**
 * Image search backend. SearchTask tries the engines in SearchManager's order.
 */
public interface SearchEngine {

	/**
	 * Returns a non empty list of URLS to images based on a successful search
	 * or an empty list if not results were found.
	 */
	List<ImageResult> search(String text);

	/**
	 * The name of this search engine, checked against the data source's image providers.
	 */
	String getName();

}
