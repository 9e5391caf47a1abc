/*
 * Click handler for the rename dialog's reject button; it dismisses the dialog fragment without
 * saving anything.
 */
package com.draviria.remote.ui.fragments;

import android.view.View;

class SourceDialogCancelListener implements View.OnClickListener {

	final SourceButtonConfigDialog dialog;

	SourceDialogCancelListener(SourceButtonConfigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
