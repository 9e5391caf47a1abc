/*
 * Tests premium state through PremiumManager's listener callbacks against AppHost's BillingStore.
 * setUp opens the settings activity, registers a Recorder that logs each callback into events as
 * kind, outcome and sku, then calls init and waits for the first event, which is the restore. Each
 * test then checks that log and isPremium. A purchase goes through the remove-ads preference and
 * the store's purchase screen.
 */
package com.draviria.remote.billing.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;

import com.android.vending.billing.BillingStore;
import com.draviria.remote.AppHost;
import com.draviria.remote.R;
import com.draviria.remote.ui.PreferenceActivity;
import com.draviria.remote.ui.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22: premium restore at setup and the remove-ads purchase, against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumManagerTest {

    private final List<String> events = new ArrayList<>();
    private Application app;
    private BillingStore store;
    private PreferenceActivity settings;
    private PremiumManager premium;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AppHost made a fresh store for this test's Application, so a grant never carries over to
        // another test.
        store = AppHost.store;

        settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        // TestRemoteApplication cleared the singleton for this Application, so this call builds a
        // new manager instead of reusing one from an earlier test.
        premium = PremiumManager.getInstance(settings);
        // Added before init so that the restore callback which follows init is recorded.
        premium.addListener(new Recorder());
        premium.init();
        // Waits until at least one event has arrived. At index 0 the tests expect exactly the
        // setup restore.
        AppHost.await(() -> events.size() >= 1);
    }

    @Test
    public void setupRestoresNothingAndStaysFree() {
        assertEquals("[restore false feature_premium_app]", events.toString());
        assertFalse(premium.isPremium());
    }

    @Test
    public void unpaidPurchaseAttemptStaysFree() throws Exception {
        buyRemoveAds();
        assertFalse(premium.isPremium());
        // Only the setup restore is logged: the unpaid attempt produced neither a purchase success
        // nor a purchase failure.
        assertEquals(1, events.size());
    }

    @Test
    public void purchaseGrantedByTheTestTurnsPremiumOn() throws Exception {
        // The grant is what makes the next purchase succeed. Its event lands at index 1, after the
        // restore at index 0.
        store.grant("feature_premium_app");
        buyRemoveAds();
        assertTrue(premium.isPremium());
        assertEquals("purchase true feature_premium_app", events.get(1));
    }

    /** Settings' remove-ads entry, then the store's purchase screen answers through onActivityResult. */
    private void buyRemoveAds() throws Exception {
        // Clicking the remove-ads preference starts the store's activity. purchaseScreen turns
        // that started intent into the store's answer, which is fed back under the request code of
        // the last intent-sender launch.
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager()
                .findFragmentByTag("SettingsFragment");
        fragment.onPreferenceClick(fragment.findPreference(app.getString(R.string.settings_key_remove_ads)));
        Instrumentation.ActivityResult answer = store.purchaseScreen(shadowOf(app).getNextStartedActivity());
        shadowOf(settings).callOnActivityResult(shadowOf(settings).getLastIntentSenderRequest().requestCode,
                answer.getResultCode(), answer.getResultData());
    }

    private class Recorder implements PremiumStateListener {
        @Override
        public void onPurchaseSuccess(String sku) {
            events.add("purchase true " + sku);
        }

        @Override
        public void onPurchaseFailure(String sku) {
            events.add("purchase false " + sku);
        }

        @Override
        public void onRestoreSuccess(String sku) {
            events.add("restore true " + sku);
        }

        @Override
        public void onRestoreFailure(String sku) {
            events.add("restore false " + sku);
        }
    }
}
