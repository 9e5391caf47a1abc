/*
 * Runs the app's RemoteDataSource and image search against AppHost's cloud server, whose config
 * flags the tests set directly. Every call answers through a callback on the main looper. Each
 * helper therefore stores the answer in an AtomicReference, and await pumps the looper until the
 * value is set, with null meaning no answer yet.
 */
package com.draviria.remote.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.AppHost;
import com.draviria.remote.model.ImageResult;
import com.draviria.remote.provider.GoogleImageSearch;
import com.draviria.remote.provider.SearchCallback;
import com.draviria.remote.provider.SearchManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The cloud jobs through the app's own data source, answered by the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {

    private Context context;
    private RemoteDataSource data;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Taken from the Application created for this test, so it talks to the server started for
        // it.
        data = ((BaseRemoteApplication) context).getDataStore();
    }

    @Test
    public void savedUserHashIsFoundAgain() throws Exception {
        // The save is not awaited, so the lookup is retried up to 20 times until it sees the hash.
        // Asking as premium then finds the free entry as another app type. Asking as free, or for
        // an unknown hash, finds nothing.
        data.registerUserHash("hash42", "free");
        boolean found = false;
        for (int i = 0; i < 20 && !found; i++) {
            found = hasOtherAppType("hash42", "premium");
        }
        assertTrue(found);
        assertFalse(hasOtherAppType("hash42", "free"));
        assertFalse(hasOtherAppType("hash43", "premium"));
    }

    @Test
    public void imageEnginesRunAsTheConfigFlagsAllow() throws Exception {
        // With both image provider flags off and the config fetched, the search reports empty
        // instead of naming any engine.
        AppHost.cloud.setConfig("GOOGLE_IMAGE_PROVIDER", false);
        AppHost.cloud.setConfig("BING_IMAGE_PROVIDER", false);
        fetchConfig();
        assertEquals("empty", search("channel one"));

        AppHost.cloud.setConfig("BING_IMAGE_PROVIDER", true);
        // Clears the app's record of the last config fetch so that the second fetch loads the flag
        // just changed.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("key_last_config_fetched_time").commit();
        fetchConfig();
        // The expected string is the engine name the callback reported, followed by the file names
        // of its results.
        assertEquals("Bing [logo_channel_one.png]", search("channel one"));

        // GoogleImageSearch is called directly, bypassing the config flags. The query "one"
        // matches two logos.
        assertEquals("[logo_channel_one.png, logo_sport_one.png]", names(GoogleImageSearch.getInstance(context).search("one")));
    }

    private void fetchConfig() throws Exception {
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        data.fetchConfig(new ConfigListener() {
            @Override
            public void onConfigLoaded() {
                loaded.set(true);
            }

            @Override
            public void onConfigFailed() {
                loaded.set(false);
            }
        });
        // await returns only after a callback has set the value, so onConfigFailed fails this
        // assertion with false. A callback that never arrives fails inside AppHost.await after ten
        // seconds.
        assertTrue(await(loaded));
    }

    private boolean hasOtherAppType(String hash, String appType) throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        // result::set serves as the callback that receives the boolean answer.
        data.hasOtherAppType(hash, result::set, appType);
        return await(result);
    }

    private String search(String query) throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        SearchManager.getInstance(context).search(query, new SearchCallback() {
            @Override
            public void onResults(List<ImageResult> results, String engine) {
                result.set(engine + " " + names(results));
            }

            @Override
            public void onEmpty() {
                result.set("empty");
            }
        });
        return await(result);
    }

    /**
     * Keeps only the part of each URL after the last slash. For example, a URL ending in
     * /logos/logo_sport_one.png gives logo_sport_one.png. A URL without a slash is kept whole,
     * because lastIndexOf returns -1 and substring then starts at 0.
     */
    private static String names(List<ImageResult> results) {
        List<String> names = new ArrayList<>();
        for (ImageResult image : results) {
            names.add(image.getUrl().substring(image.getUrl().lastIndexOf('/') + 1));
        }
        return names.toString();
    }

    /** Runs the main looper, where the app's callbacks arrive, until the value is set. */
    private static <T> T await(AtomicReference<T> value) throws Exception {
        // Relies on callbacks never delivering null, because null means no answer yet.
        AppHost.await(() -> value.get() != null);
        return value.get();
    }

}
