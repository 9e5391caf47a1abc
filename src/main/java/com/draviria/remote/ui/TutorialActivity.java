/*
 * Shows a TutorialFragment in the activity's container and lets callers disable the back button
 * through setBackPressBlocked.
 */
package com.draviria.remote.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.draviria.remote.R;
import com.draviria.remote.ui.fragments.TutorialFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class TutorialActivity extends BaseActivity {

    private AtomicBoolean backPressBlocked = new AtomicBoolean(
            false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tutorial_activity_fragment);

        // Add the fragment; a recreated activity gets it back from the fragment manager.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The tutorial fragment is tagged SourceFragment, so any lookup by tag must use that
            // string.
            transaction.add(R.id.fragment_container, new TutorialFragment(this),
                    "SourceFragment");
            transaction.commit();
        }
    }

    public void setBackPressBlocked(boolean value) {
        backPressBlocked.set(value);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored, not queued, while the flag is true, and the flag stays set
        // until a caller clears it.
        if (!backPressBlocked.get()) {
            super.onBackPressed();
        }
    }
}
