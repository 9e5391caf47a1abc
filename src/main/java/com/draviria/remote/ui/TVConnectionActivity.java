/*
 * Hosts one connection screen, chosen by the extra_fragment string in the starting intent: either
 * TV discovery or infrared setup. A flag lets those screens disable the back button while it is
 * set.
 */
package com.draviria.remote.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.draviria.remote.R;
import com.draviria.remote.ui.fragments.IrSetupFragment;
import com.draviria.remote.ui.fragments.TVDiscoveryFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shows either the TV discovery or the infrared connection setup screen.
 *
 */
public class TVConnectionActivity extends BaseActivity {

    private AtomicBoolean backPressBlocked = new AtomicBoolean(
            false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tv_discovery_activity_fragment);
        final String fragmentName;
        final Intent startIntent = getIntent();
        if (startIntent != null) {
            fragmentName = startIntent.getStringExtra("extra_fragment");
        } else {
            // Without a start intent there is no fragment to choose, so the activity closes before
            // adding anything.
            finish();
            return;
        }

        // Add the fragment; a recreated activity gets it back from the fragment manager.
        if (savedInstanceState == null) {
            showStartFragment(fragmentName);
        }
    }

    public void setBackPressBlocked(boolean value) {
        backPressBlocked.set(value);
    }

    @Override
    public void onBackPressed() {
        // While the flag is set, back presses are dropped rather than delayed; normal behaviour
        // returns only after setBackPressBlocked(false).
        if (!backPressBlocked.get()) {
            super.onBackPressed();
        }
    }

    private void showStartFragment(final String fragmentTag) {
        // Calling equals on the literal makes a missing extra safe; null or any unknown value adds
        // no fragment and leaves the container empty.
        if ("TVDiscoveryFragment".equals(fragmentTag)) {
            addDiscoveryFragment();
        } else if ("InfraRedConnectionSetupFragment".equals(fragmentTag)) {
            addIrSetupFragment();
        }

    }

    private void addIrSetupFragment() {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The tag matches the extra value that selects this fragment, so the same string also
        // finds it through the fragment manager.
        transaction.add(R.id.fragment_container, new IrSetupFragment(this),
                "InfraRedConnectionSetupFragment");
        transaction.commit();
    }

    private void addDiscoveryFragment() {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, new TVDiscoveryFragment(this),
                "TVDiscoveryFragment");
        transaction.commit();
    }
}
