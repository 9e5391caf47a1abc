package com.draviria.remote.provider;

import com.draviria.remote.model.ImageResult;

import java.util.List;

/**
 * Callback to be notified about image search events.
 */
public interface SearchCallback {

    /**
     * engine is the name of the engine that produced the results.
     */
    void onResults(List<ImageResult> results, String engine);

    /**
     * Called when no engine returned any results.
     */
    void onEmpty();
}
