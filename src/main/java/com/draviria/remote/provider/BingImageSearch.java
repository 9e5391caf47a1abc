/*
 * Fetches image results for a text query from a Bing JSON search endpoint and converts them to
 * ImageResult objects. search runs fetchResults, which builds the request URL from the query plus
 * a fixed logo suffix, sends it with Basic authentication and returns the "d.results" array, and
 * then parseResults turns that array into a list. Any network or parse failure makes fetchResults
 * return null, which parseResults turns into an empty list. One shared instance holds the decoded
 * key and the base URL read from resources.
 */
package com.draviria.remote.provider;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.ralteza.AppResourceIds;
import com.ralteza.R;
import com.draviria.remote.billing.premium.XorCodec;
import com.draviria.remote.model.ImageResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches images through the Bing Search API.
 */
public class BingImageSearch implements SearchEngine {

    private static BingImageSearch instance;
    private final String apiKey;
    private final String baseURL;

    private BingImageSearch(Context context) {
            // The key is kept encoded in resources and is decoded with XorCodec against the
            // search_key resource.
            apiKey = XorCodec.decode(context.getString(AppResourceIds.bing_api_key),
                    context.getString(AppResourceIds.search_key));
            baseURL = context.getString(R.string.bing_search_url);
    }

    /**
     * Creates the single instance on first use; the Context passed then supplies the key and URL
     * for the life of the process, and later contexts are ignored.
     */
    public static BingImageSearch getInstance(Context context) {
        if(instance == null)
            instance = new BingImageSearch(context);
        return BingImageSearch.instance;
    }

    @Override
    public List<ImageResult> search(String text) {
        return parseResults(fetchResults(text));
    }

    @Override
    public String getName() {
        return "Bing";
    }

    private JSONArray fetchResults(String searchText) {
        // The text is percent-encoded as UTF-8, spaces as %20. For example, "bbc one" becomes
        // "bbc%20one%20logo".
        searchText = Uri.encode(searchText) + getQuerySuffix();
        // Asks for strict adult filtering and medium image size; the value is already
        // percent-encoded, so it is appended unchanged.
        String advancedParameters = "Adult=%27Strict%27&ImageFilters=%27Size%3AMedium%27";
        // The query is wrapped in encoded quotes, and at most 50 results are requested as JSON.
        String urlString = baseURL + "Query=%27" + searchText + "%27&$format=json&$top=50&" + advancedParameters;

        try {
            // The same key is both the user name and the password of the Basic credentials;
            // NO_WRAP keeps the header value on one line.
            String auth = Base64.encodeToString((apiKey + ":" + apiKey).getBytes(), Base64.NO_WRAP);
            URL urlObject = new URL(urlString);
            URLConnection connection = urlObject.openConnection();
            connection.setRequestProperty("Authorization", "Basic " + auth);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder result = new StringBuilder();
            String line;
            // Lines are joined without separators, which the JSON parser does not need.
            while((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            JSONObject response = new JSONObject(result.toString());
            // If either key is missing, the call throws, the catch below takes it, and the method
            // returns null.
            return response.getJSONObject("d").getJSONArray("results");
        } catch(Exception ignored) {
        }
        return null;
    }

    /**
     * Appends 'logo' to the search text.
     */
    private String getQuerySuffix() {
        return "%20logo";
    }

    /**
     * Turns the Bing results into image results with image and thumbnail URLs.
     */
    private ArrayList<ImageResult> parseResults(JSONArray json) {
        ArrayList<ImageResult> list = new ArrayList<>();
        if(json != null) {
            for(int i = 0; i < json.length(); i++) {
                try {
                    JSONObject imageItem = json.getJSONObject(i);
                    // An item that is not an object or has no MediaUrl throws JSONException and is
                    // skipped, so the list can be shorter than the array.
                    String mediaUrl = imageItem.getString("MediaUrl");
                    ImageResult result = new ImageResult();
                    result.setImageUrl(mediaUrl);
                    JSONObject thumb = imageItem.optJSONObject("Thumbnail");
                    // An item without a Thumbnail object uses its media URL as the thumbnail.
                    if (thumb != null)
                        result.setThumbnailUrl(thumb.getString("MediaUrl"));
                    else
                        result.setThumbnailUrl(mediaUrl);
                    list.add(result);
                } catch(JSONException ignored) {
                }
            }
        }
        return list;
    }
}
