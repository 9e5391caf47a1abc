/*
 * Lets the user set the switch-channel timeout. onCreateDialog builds a title-less dialog whose
 * number field is prefilled with the stored value, or the resource default if none is stored. The
 * confirm and cancel listeners both close the dialog; confirm then calls saveTimeout. saveTimeout
 * clamps the entry, writes it to the default shared preferences and pushes it to the application's
 * remote controller. defaultTimeout is set in both the constructor and onAttach, so an instance
 * re-created through the no-arg constructor also has it before the dialog is built.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;

public class ChannelTimeoutDialog extends DialogFragment {

    /**
     * Parsed from the info_command_timeout string resource. It is the prefill fallback and the
     * minimum that saveTimeout allows. Integer.valueOf throws NumberFormatException if that
     * resource is not a decimal integer.
     */
    int defaultTimeout;
    private Context context;
    /**
     * Assigned in onCreateDialog. saveTimeout reads it, so saving only works once the dialog has
     * been created.
     */
    private EditText timeoutField;

    public ChannelTimeoutDialog() {
    }

    public ChannelTimeoutDialog(Context context) {
        this.context = context;
        defaultTimeout = Integer.valueOf(context.getString(R.string.info_command_timeout));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set again here, so a dialog re-created by the system has them too.
        context = activity;
        defaultTimeout = Integer.valueOf(context.getString(R.string.info_command_timeout));
    }

    final void saveTimeout() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Starts at 0. Empty text, non-digit text or a number outside int range throws in valueOf
        // and leaves it at 0, which the max below then raises to the default.
        int timeout = 0;
        try {
            String timeoutText = timeoutField.getText().toString();
            timeout = Integer.valueOf(timeoutText);
        } catch (NumberFormatException e) {
            // do nothing
        }
        // Applies a floor. For example, with a default of 5, an entry of 3 or an empty field saves
        // 5, while 10 saves 10.
        timeout = Math.max(timeout, defaultTimeout);

        String prefKey = context.getString(R.string.settings_key_switch_channel_timeout);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefKey,timeout);
        ((RemoteApplication)(context.getApplicationContext())).getRemoteController().setSwitchChannelTimeout(timeout);
        editor.commit();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Dialog is built directly with the custom theme, using the context set in onAttach or
        // the constructor.
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View view = LayoutInflater.from(context).inflate(R.layout.custom_edit_text_dialog, null);

        final TextView title = (TextView) view.findViewById(R.id.dialog_title);
        title.setText(R.string.settings_show_channel_info_timout_title);

        final TextView message = (TextView) view.findViewById(R.id.dialog_message);
        message.setText(R.string.settings_show_channel_info_timout_detail);

        timeoutField = (EditText) view.findViewById(R.id.dialog_edittext);
        timeoutField.setInputType(InputType.TYPE_CLASS_NUMBER);
        String prefKey = context.getString(R.string.settings_key_switch_channel_timeout);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to defaultTimeout when no value has been stored yet.
        int curTimeout = prefs.getInt(prefKey, defaultTimeout);
        // String concatenation turns the int into the field's text.
        timeoutField.setText("" + curTimeout);

        Button cancelButton = (Button) view.findViewById(R.id.dialog_cancel_button);
        cancelButton.setText(R.string.channel_timeour_dialog_cancel_button);
        cancelButton.setOnClickListener(new TimeoutCancelListener(this, dialog));

        Button confirmButton = (Button) view.findViewById(R.id.dialog_confirm_button);
        confirmButton.setText(R.string.channel_timeour_dialog_confirm_button);
        confirmButton.setOnClickListener(new TimeoutConfirmListener(this, dialog));

        dialog.setContentView(view);
        return dialog;
    }
}
