/*
 * Lets the user rename one source button. The dialog shows the button's tag as its title and
 * pre-fills an edit field with the current label, and on confirm it writes the new label to
 * default shared preferences and onto the button. SourceFragment creates it on a long press.
 * SourceDialogCancelListener only dismisses, while SourceDialogConfirmListener cancels the dialog
 * and then calls saveButtonText.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draviria.remote.R;

public class SourceButtonConfigDialog extends DialogFragment {

	private Button button;
	private Context context;
	private EditText editText;

	public SourceButtonConfigDialog() {
	}

	public SourceButtonConfigDialog(Context context, Button button) {
		this.button = button;
		this.context = context;
		// Kept in the arguments, so a dialog re-created by the system finds its button again.
		Bundle args = new Bundle();
		args.putInt("button_id", button.getId());
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set again here, so a dialog re-created by the system has it too.
		context = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Null only when the system re-created the dialog through the no-argument constructor; the
		// button is then looked up in the activity by the id kept in the arguments.
		if (button == null) {
			button = (Button) getActivity().findViewById(getArguments().getInt("button_id"));
		}
		Dialog dialog = new Dialog(context, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_edit_text_dialog, null);
		TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
		// SourceFragment sets the tag to the button's default label, so the title stays the
		// default name even after renaming.
		title.setText((String) button.getTag());

		View message = dialogView.findViewById(R.id.dialog_message);
		message.setVisibility(View.GONE);

		editText = (EditText) dialogView.findViewById(R.id.dialog_edittext);
		editText.setText(button.getText());

		Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel_button);
		cancelButton.setText(R.string.source_button_config_reject_button);
		cancelButton.setOnClickListener(new SourceDialogCancelListener(this));

		Button acceptButton = (Button) dialogView.findViewById(R.id.dialog_confirm_button);
		acceptButton.setText(R.string.source_button_config_confirm_button);
		acceptButton.setOnClickListener(new SourceDialogConfirmListener(this, dialog));

		dialog.setContentView(dialogView);
		return dialog;
	}

	void saveButtonText() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		// Any text is accepted, including an empty one, which then becomes the label.
		String newText = editText.getText().toString();
		// Stored under the button's id, the key the source screen reads its labels from
		editor.putString("" + button.getId(), newText);
		button.setText(newText);
		// commit() writes synchronously, so the label is stored before the dialog goes away.
		editor.commit();
		dismiss();
	}
}
