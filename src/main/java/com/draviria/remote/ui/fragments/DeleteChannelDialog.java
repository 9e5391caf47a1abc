/*
 * Asks for confirmation before removing every channel. onCreateDialog builds a title-less dialog
 * from custom_dialog_layout with reject and delete buttons. DeleteConfirmListener closes the
 * dialog and calls deleteAllChannels; DeleteCancelListener only closes it. The context comes from
 * the constructor for a fresh instance and from onAttach for one the system re-creates.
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
import com.draviria.remote.provider.ChannelProvider;

public class DeleteChannelDialog extends DialogFragment {
    private Context context;

    public DeleteChannelDialog() {
    }

    public DeleteChannelDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set again here, so a dialog re-created by the system has it too.
        context = activity;
    }

    /**
     * With a null selection and null arguments, the ContentResolver convention asks the provider
     * to delete every row under CONTENT_URI. The call runs on the click handler's thread.
     */
    final void deleteAllChannels() {
        context.getContentResolver().delete(ChannelProvider.CONTENT_URI, null, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the hosting activity set in onAttach.
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with a null parent, then set as the whole content of the dialog below.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);

        final TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(R.string.settings_fragment_delete_channel_dialog_title);

        final TextView message = (TextView) view.findViewById(R.id.dialog_message);
        message.setText(R.string.settings_fragment_delete_channel_dialog_text);

        Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel_button);
        cancelButton.setText(R.string.settings_fragment_reject_button);
        cancelButton.setOnClickListener(new DeleteCancelListener(this, dialog));

        Button confirmButton = (Button) view.findViewById(R.id.dialog_confirm_button);
        confirmButton.setText(R.string.settings_fragment_delete_button);
        confirmButton.setOnClickListener(new DeleteConfirmListener(this, dialog));

        dialog.setContentView(view);
        return dialog;
    }
}
