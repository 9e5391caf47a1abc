/*
 * Click handler for the infrared choice: it asks the owning TvSelectionDialog to open the infrared
 * connection setup screen by class name.
 */
package com.draviria.remote.ui.fragments;

import android.view.View;

class InfraRedSelectListener implements View.OnClickListener {

	final TvSelectionDialog dialog;

	InfraRedSelectListener(TvSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.connectTo("InfraRedConnectionSetupFragment");

	}

}
