package com.draviria.remote.provider;

import android.content.Context;
import android.text.TextUtils;

import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.cloud.RemoteDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows execution of a search query against approved engines in order of
 * priority. Only engines that the data source lists as image providers
 * will be selected.
 */
public class SearchManager {
	
	/**
	 * Singleton shared by all callers. Engines are loaded by a call that finds the list empty.
	 */
	private static SearchManager instance;
	// Engines will be tried in this order.
	List<SearchEngine> engines = new ArrayList<>();
	
	private SearchManager() {}
	
	public static SearchManager getInstance(Context context) {
		if (instance == null)
			if (context != null) {
				SearchManager.instance = new SearchManager();
			}
		
		// Loading repeats while the list is empty. If no engine is approved, the data source is
		// asked again on every call.
		if (instance.engines != null)
			// Initialize the engine list from the approved providers list.
			if (instance.engines.isEmpty())
				instance.loadEngines(context.getApplicationContext());
		
		return SearchManager.instance;
	}

    /**
     * Executes the supplied query and posts processed results via
     * the supplied callback.
     */
    public void search(String query, SearchCallback callback) {
        if (callback != null && !TextUtils.isEmpty(query)) {
            // Runs in the background, and the callback is called when the task completes.
            new SearchTask(this, query, callback).execute();
        }
    }

	private void loadEngines(Context context) {
        BaseRemoteApplication app = (BaseRemoteApplication) context.getApplicationContext();
        RemoteDataSource dataStore = app.getDataStore();
        // The order here sets priority, so Google is tried before Bing.
        addEngine(GoogleImageSearch.getInstance(context), dataStore);
        addEngine(BingImageSearch.getInstance(context), dataStore);
	}

    /**
     * Adds the engine if the data source lists it as an image provider.
     */
    private void addEngine(SearchEngine searcher, RemoteDataSource dataStore) {
        if (searcher != null && dataStore != null)
            if (dataStore.hasImageProvider(searcher.getName()))
                engines.add(searcher);
    }
}
