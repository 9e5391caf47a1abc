/*
 * Edits the child-safety PIN and its pre-enter and post-enter flags, all kept through
 * ChildSafetyPrefs. onCreateDialog fills the number field and both checkboxes from the stored
 * values. PinConfirmListener closes the dialog, calls savePin and stores the checkbox states.
 * PinCancelListener only closes it. Nothing is written while the user is still editing.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.util.ChildSafetyPrefs;

public class ChildSafetyPinDialog extends DialogFragment {

    private EditText pinField;
    /**
     * Package-visible so PinConfirmListener can pass it to ChildSafetyPrefs.
     */
    Context context;

    public ChildSafetyPinDialog() {

    }

    public ChildSafetyPinDialog(Context context) {
        this.context = context;
    }

    /**
     * Stores the field text as it stands, including an empty string, with no numeric check here.
     * pinField must already be set by onCreateDialog.
     */
    final void savePin() {
        ChildSafetyPrefs.setPinCode(context, pinField.getText().toString());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // If context is still null at this point, the hosting activity is used.
        if(context == null) {
            context = this.getActivity();
        }
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View view = LayoutInflater.from(context).inflate(R.layout.child_safety_dialog_layout, null);

        final TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(R.string.settings_child_safty_lock_dialog_title);

        final TextView message = (TextView) view.findViewById(R.id.dialog_message);
        message.setText(R.string.settings_child_safty_lock_dialog_detail);

        pinField = (EditText) view.findViewById(R.id.dialog_edittext);
        pinField.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Concatenating with "" turns whatever getPinCode returns into text for the field.
        pinField.setText("" + ChildSafetyPrefs.getPinCode(context));

        final CheckBox preEnterBox = (CheckBox) view.findViewById(R.id.pre_enter_checkbox);
        preEnterBox.setChecked(ChildSafetyPrefs.isPreEnter(context));

        final CheckBox postEnterBox = (CheckBox) view.findViewById(R.id.post_enter_checkbox);
        postEnterBox.setChecked(ChildSafetyPrefs.isPostEnter(context));

        Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel_button);
        cancelButton.setText(R.string.channel_timeour_dialog_cancel_button);
        cancelButton.setOnClickListener(new PinCancelListener(this, dialog));

        Button confirmButton = (Button) view.findViewById(R.id.dialog_confirm_button);
        confirmButton.setText(R.string.channel_timeour_dialog_confirm_button);
        // The checkboxes are handed to the confirm listener, which reads their state only when
        // confirm is tapped.
        confirmButton.setOnClickListener(new PinConfirmListener(this, dialog, preEnterBox, postEnterBox));

        dialog.setContentView(view);
        return dialog;
    }
}
