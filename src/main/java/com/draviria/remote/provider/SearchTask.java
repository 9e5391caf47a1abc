/*
 * Runs an image search off the main thread, trying the manager's engines in list order and
 * stopping at the first one that returns a non-empty list. The engine's name is stored in a field
 * during the background step and read in onPostExecute, which passes the results and that name to
 * the callback, or calls onEmpty when no engine found anything.
 */
package com.draviria.remote.provider;

import com.draviria.remote.model.ImageResult;
import com.draviria.remote.util.BackgroundTask;

import java.util.List;

class SearchTask extends BackgroundTask<Void, Void, List<ImageResult>> {

    final SearchManager manager;
    final String query;
    final SearchCallback callback;
    private String engineName;

    SearchTask(SearchManager manager, String query, SearchCallback callback) {
        this.manager = manager;
        this.query = query;
        this.callback = callback;
    }

    @Override
    protected List<ImageResult> doInBackground(Void... ignored) {
        List<ImageResult> results = null;
        for(SearchEngine engine: manager.engines) {
            results = engine.search(query);
            if(results != null && !results.isEmpty()) {
                engineName = engine.getName();
                return results;
            }
        }
        // Reached when the engine list is empty or every engine returned null or an empty list;
        // onPostExecute then calls onEmpty.
        return null;
    }

    @Override
    protected void onPostExecute(List<ImageResult> results) {
        if(results != null && !results.isEmpty()) {
            callback.onResults(results, engineName);
        } else {
            callback.onEmpty();
        }
    }
}
