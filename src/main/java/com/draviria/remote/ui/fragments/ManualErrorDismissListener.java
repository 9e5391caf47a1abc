/*
 * Click handler for the manual-error dialog's button; it closes the dialog with Dialog.cancel(),
 * which runs any cancel listener before dismissing.
 */
package com.draviria.remote.ui.fragments;

import android.app.Dialog;
import android.view.View;

class ManualErrorDismissListener implements View.OnClickListener {

	final ManualErrorDialog fragment;
	final Dialog dialog;
	
	ManualErrorDismissListener(ManualErrorDialog fragment, Dialog d) {
		this.fragment = fragment;
		this.dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
