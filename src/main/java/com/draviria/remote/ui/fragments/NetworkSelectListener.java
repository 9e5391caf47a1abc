/*
 * Click handler for the network choice: it asks the owning TvSelectionDialog to open the TV
 * discovery screen by class name.
 */
package com.draviria.remote.ui.fragments;

import android.view.View;

class NetworkSelectListener implements View.OnClickListener {

	final TvSelectionDialog dialog;

	NetworkSelectListener(TvSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.connectTo("TVDiscoveryFragment");
	}

}
