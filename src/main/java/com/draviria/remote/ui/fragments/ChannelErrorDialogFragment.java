/*
 * Error dialog that ChannelEditDialogFragment shows when the TV number or the name is empty.
 * onCreateDialog builds a titleless Dialog in DialogTheme from the shared custom_dialog_layout and
 * fills in its title and message. It hides the cancel button and leaves one confirm button that
 * cancels the dialog through DialogDismissListener. The needed context is given to the constructor
 * and set again in onAttach.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draviria.remote.R;

public class ChannelErrorDialogFragment extends DialogFragment {

    private Context context;

    public ChannelErrorDialogFragment() {
    }

    /**
     * Context for building the dialog; onAttach overwrites it with the Activity.
     */
    public ChannelErrorDialogFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set again here, so a dialog re-created by the system has it too.
        context = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Create the dialog
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        // Must be requested before setContentView; a window feature cannot be changed once content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, because setContentView makes the Dialog its container.
        final View dialogView = inflater.inflate(R.layout.custom_dialog_layout, null);

        final TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title);
        titleText.setText(R.string.channel_fragment_error_dialog_title);

        final TextView messageText = (TextView) dialogView.findViewById(R.id.dialog_message);
        messageText.setText(R.string.channel_fragment_error_dialog_text);

        final Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel_button);
        // The layout is shared, so the unused cancel button is hidden here; GONE also removes the
        // space it would take.
        cancelButton.setVisibility(View.GONE);

        final Button confirmButton = (Button) dialogView.findViewById(R.id.dialog_confirm_button);
        confirmButton.setText(R.string.channel_fragment_confirm_button);
        confirmButton.setOnClickListener(new DialogDismissListener(this, dialog));

        dialog.setContentView(dialogView);
        return dialog;
    }
}
