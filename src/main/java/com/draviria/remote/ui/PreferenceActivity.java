/*
 * Settings screen that shows an ad banner and hosts a SettingsFragment. The fragment receives an
 * optional preference key and the launch intent's data. Billing results go to the premium manager
 * first.
 */
package com.draviria.remote.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.draviria.remote.R;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.billing.premium.PremiumManager;
import com.draviria.remote.ui.fragments.SettingsFragment;

/**
 * Main settings activity.
 */
public class PreferenceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Show the fragment.
		setContentView(R.layout.settings_fragment);
		setupAds(findViewById(R.id.main_layout), AdPlacement.SETTINGS_SCREEN_BANNER);
		Intent intent = getIntent();
		String actionPreference = null;
		// Without the action_open_preference extra, the fragment receives a null preference key.
		if (intent != null && intent.hasExtra("action_open_preference")) {
			actionPreference = intent.getExtras().getString("action_open_preference");
		}
		final FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_container, new SettingsFragment(getApplicationContext(), actionPreference, intent.getData()),
				"SettingsFragment");
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PremiumManager premiumManager = PremiumManager.getInstance(this);
		// Only results that the premium manager does not claim reach the default handling.
		if (!premiumManager.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
