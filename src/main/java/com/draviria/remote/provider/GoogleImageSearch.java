/*
 * Looks up images for a text query through the Google Custom Search API client and turns each hit
 * into an ImageResult. search calls fetchResults, which builds a client for the root URL from
 * resources and runs an image search limited to medium size, medium safe search and clip art;
 * toResults then copies each result link. A failed request leaves the item list null, and
 * toResults returns an empty list for null or no items. One shared instance holds the decoded key,
 * engine id and root URL.
 */
package com.draviria.remote.provider;

import android.content.Context;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.customsearch.Customsearch;
import com.google.api.services.customsearch.model.Result;
import com.google.api.services.customsearch.model.Search;

import com.ralteza.AppResourceIds;
import com.ralteza.R;
import com.draviria.remote.billing.premium.XorCodec;
import com.draviria.remote.model.ImageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Performs a search for images via the Google Custom Search Engine
 * provider.
 */
public class GoogleImageSearch implements SearchEngine {

    private static GoogleImageSearch instance;

    private final String apiKey;
    private final String searchEngineId;
    private final String rootUrl;

    private GoogleImageSearch(Context context) {
        // The key and the engine id are kept encoded and are decoded with XorCodec using the
        // shared search_key resource.
        apiKey = XorCodec.decode(context.getString(AppResourceIds.google_search_api_key),
                context.getString(AppResourceIds.search_key));
        searchEngineId = XorCodec.decode(context.getString(AppResourceIds.google_search_cx),
                context.getString(AppResourceIds.search_key));
        rootUrl = context.getString(R.string.google_search_root_url);
    }

    /**
     * Creates the single instance on first use; the Context of that first call fixes its settings.
     */
    public static GoogleImageSearch getInstance(Context context) {
        if (instance == null)
            instance = new GoogleImageSearch(context);
        return GoogleImageSearch.instance;
    }

    @Override
    public List<ImageResult> search(String text) {
        return toResults(fetchResults(text));
    }

    @Override
    public String getName() {
        return "Google";
    }

    private List<Result> fetchResults(String searchText) {
        NetHttpTransport transport = new NetHttpTransport();
        JacksonFactory factory = new JacksonFactory();
        // A new transport, JSON factory and client are built on every call, with no request
        // initializer.
        Customsearch customsearch = new Customsearch.Builder(transport, factory, null).setRootUrl(rootUrl).build();
        Customsearch.Cse.List query = null;
        List<Result> items = null;
        try {
            query = customsearch.cse().list(searchText);
            query.setKey(apiKey);
            query.setCx(searchEngineId);
            query.setSearchType("image");
            query.setImgSize("medium");
            query.setSafe("medium");
            query.setImgType("clipart");
            // Runs the HTTP request on the calling thread; any failure is swallowed and leaves
            // items null.
            Search results = query.execute();
            // getItems can be null when nothing is found, and toResults handles that case.
            items = results.getItems();
        } catch (Exception ignored) {
        }
        return items;
    }

    public ArrayList<ImageResult> toResults(List<Result> items) {
        ArrayList<ImageResult> list = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (Result item: items) {
                String mediaUrl = item.getLink();
                ImageResult result = new ImageResult();
                result.setImageUrl(mediaUrl);
                // The full image link is also used as the thumbnail.
                result.setThumbnailUrl(item.getLink());
                list.add(result);
            }
        }
        return list;
    }
}
