/*
 * Click handler for the rename dialog's confirm button: it cancels the dialog, then has
 * SourceButtonConfigDialog store the edited label from the field it still holds.
 */
package com.draviria.remote.ui.fragments;

import android.app.Dialog;
import android.view.View;

class SourceDialogConfirmListener implements View.OnClickListener {

	final Dialog dialog;
	final SourceButtonConfigDialog configDialog;
	
	SourceDialogConfirmListener(SourceButtonConfigDialog configDialog, Dialog d) {
		this.dialog = d;
		this.configDialog = configDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		configDialog.saveButtonText();
	}

}
