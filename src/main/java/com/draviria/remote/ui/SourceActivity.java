package com.draviria.remote.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.draviria.remote.R;
import com.draviria.remote.ui.fragments.SourceFragment;

/**
 * Show TV sources to switch between
 *
 */
public class SourceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The fragment goes into fragment_container from this layout, so the layout has to be set
		// first.
		setContentView(R.layout.source_activity_fragment);
		
		// Add the fragment; a recreated activity gets it back from the fragment manager.
		if (savedInstanceState == null) {
			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(R.id.fragment_container, new SourceFragment(this), "SourceFragment");
			transaction.commit();
		}
	}

}
