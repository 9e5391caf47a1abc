/*
 * Builds the error shown when a manual connection gets an address that is not a valid IP: a
 * title-less dialog on the shared custom layout, with its cancel button hidden so that a single
 * button remains.
 */
package com.draviria.remote.ui.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draviria.remote.R;

public class ManualErrorDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated with no parent because the view is handed to setContentView below.
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog_layout, null);
		TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
		title.setText(R.string.tv_connection_manual_error_dialog_title);

		TextView message = (TextView) dialogView.findViewById(R.id.dialog_message);
		message.setText(R.string.tv_connection_manual_error_dialog_text);

		Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel_button);
		cancelButton.setVisibility(View.GONE);

		Button acceptButton = (Button) dialogView.findViewById(R.id.dialog_confirm_button);
		acceptButton.setText(R.string.tv_connection_manual_error_dialog_button);
		// The one remaining button closes the dialog through ManualErrorDismissListener.
		acceptButton.setOnClickListener(new ManualErrorDismissListener(this, dialog));

		dialog.setContentView(dialogView);
		return dialog;
	}

}
