package com.draviria.remote.tasker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.ralteza.AppResourceIds;
import com.ralteza.ArrayResources;
import com.ralteza.DrawableResources;
import com.ralteza.IdResources;
import com.ralteza.LayoutResources;
import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.ui.SpinnerStringAdapter;

/**
 * This is the "Edit" activity for a Locale Plug-in.
 * <p>
 * When an existing setting is edited, the Intent contains the Bundle
 * which was built in {@link #buildBundle()}.
 */
public final class EditActivity extends Activity implements View.OnClickListener {

	/**
	 * Spinner with possible commands.
	 */
	private Spinner commandSpinner;
	
	/**
	 * Spinner with possible sources.
	 */
	private Spinner sourceSpinner;
	
	/**
	 * Radio button for sending channel.
	 */
	private RadioButton channelRadio;
	
	/**
	 * Radio button for sending command.
	 */
	private RadioButton commandRadio;
	
	/**
	 * Radio button for switching source.
	 */
	private RadioButton sourceRadio;
	
	/**
	 * Holding current mode.
	 */
	private EditMode mode;

	/**
	 * Text field to specify the channel.
	 */
	private EditText channelField;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Bundle saved by a previous edit of this setting, if any
		final Intent intent = getIntent();
		// Present only when an existing setting is edited.
		final Bundle localeBundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

		setContentView(LayoutResources.tasker_edit_plugin_layout);

		channelRadio = (RadioButton) findViewById(IdResources.tasker_plugin_channel_radio_button);
		
		// Set sending channel as default
		setMode(EditMode.MODE_CHANNEL);
		channelRadio.setOnClickListener(this);

		channelField = (EditText) findViewById(IdResources.tasker_plugin_channel_textfield);
		
		commandRadio = (RadioButton) findViewById(IdResources.tasker_plugin_command_radio_button);
		commandRadio.setOnClickListener(this);
		commandSpinner = (Spinner) findViewById(IdResources.tasker_plugin_command_spinner);
		
		// Entries must follow the order of the TvCommand constants after the sources, because
		// spinner positions map to ordinals by a fixed offset.
		ArrayAdapter<String> commandAdapter = new SpinnerStringAdapter(this, 0, getResources().getStringArray(ArrayResources.tasker_commands));
		commandAdapter.setDropDownViewResource(DrawableResources.spinner_dropdown_item);
		commandSpinner.setAdapter(commandAdapter);
		// Both spinners start disabled to match the default channel mode.
		commandSpinner.setEnabled(false);

		sourceRadio = (RadioButton) findViewById(IdResources.tasker_plugin_source_radio_button);
		sourceRadio.setOnClickListener(this);
		sourceSpinner = (Spinner) findViewById(IdResources.tasker_plugin_source_spinner);

		// This array must list the first TvCommand constants in ordinal order. Its length is the
		// offset between command spinner positions and ordinals.
		ArrayAdapter<String> sourceAdapter = new SpinnerStringAdapter(this, 0, getResources().getStringArray(ArrayResources.tasker_sources));
		sourceAdapter.setDropDownViewResource(DrawableResources.spinner_dropdown_item);
		sourceSpinner.setAdapter(sourceAdapter);
		sourceSpinner.setEnabled(false);

		final View cancelButton = findViewById(IdResources.tasker_plugin_cancel_button);
		// Buttons missing from the layout are skipped.
		if (null != cancelButton) {
			cancelButton.setOnClickListener(this);
		}

		final View okButton = findViewById(IdResources.tasker_plugin_ok_button);
		if (null != okButton) {
			okButton.setOnClickListener(this);
		}

		// Restore the previously saved setting on first launch
		if (null == savedInstanceState && CommandBundles.hasValidCommand(localeBundle)) {
			// The stored id is a TvCommand ordinal.
			final int commandId = localeBundle.getInt("com.draviria.remote.extra.COMMAND_ID");

			// Channel is the last constant, so it must be checked before the source/command split,
			// or it would be treated as a command position.
			if (TvCommand.TV_COMMAND_CHANNEL.ordinal() == commandId) {
				channelField.setText(localeBundle.getString("com.draviria.remote.extra.COMMAND_DATA"));
			} else {
				// sending TV commands		
				if (isSourceIndex(commandId)) {
					setMode(EditMode.MODE_SOURCE);
					sourceRadio.setChecked(true);
					commandSpinner.setEnabled(false);
					sourceSpinner.setEnabled(true);
					channelField.setEnabled(false);
					// Source ids equal their spinner position.
					sourceSpinner.setSelection(commandId);
				} else {
					setMode(EditMode.MODE_COMMAND);
					commandSpinner.setEnabled(true);
					sourceSpinner.setEnabled(false);
					channelField.setEnabled(false);
					commandRadio.setChecked(true);
					// Command ids are offset by the number of sources; for example, with 8
					// sources, id 10 selects position 2.
					commandSpinner.setSelection(commandId - sourceSpinner.getAdapter().getCount());
				}
			}
		}
		
		// Track usage of Tasker plugin
		Analytics.trackTaskerPlugin();
	}

	/**
	 * Check whether the index stands for source selection.
	 * @param index command index
	 * @return <code>true</code> in case of source
	 */
	private boolean isSourceIndex(final int index) {
        // Relies on the sources occupying the lowest ordinals of TvCommand.
        return index < sourceSpinner.getAdapter().getCount();
    }

	/**
	 * Set current mode.
	 * @param editMode mode
	 */
	private void setMode(final EditMode editMode) {
		this.mode = editMode;
	}

	@Override
	public void onClick(final View v) {
		final int viewId = v.getId();
		
		if (viewId == IdResources.tasker_plugin_channel_radio_button) {
			setMode(EditMode.MODE_CHANNEL);
			commandSpinner.setEnabled(false);
			sourceSpinner.setEnabled(false);
			channelField.setEnabled(true);
	    } else if (viewId == IdResources.tasker_plugin_source_radio_button) {
	    	setMode(EditMode.MODE_SOURCE);
	        commandSpinner.setEnabled(false);
	        sourceSpinner.setEnabled(true);
	        channelField.setEnabled(false);
	    } else if (viewId == IdResources.tasker_plugin_command_radio_button) {
	    	setMode(EditMode.MODE_COMMAND);
	        commandSpinner.setEnabled(true);
	        sourceSpinner.setEnabled(false);
	        channelField.setEnabled(false);
	    } else if (viewId == IdResources.tasker_plugin_cancel_button) {
			// Discard the edit and report it as cancelled
			setResult(RESULT_CANCELED, new Intent());
			finish();
		} else if (viewId == IdResources.tasker_plugin_ok_button) {
			final Intent resultIntent = new Intent();

			// Bundle with the command which is fired later by the receiver
			resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", buildBundle());

			// Short description of the setting shown by the host
			resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", buildBlurb() + " "
					+ getEnteredValue());

			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	/**
	 * The inverse of the restore logic in onCreate: the current mode and selection become a
	 * TvCommand ordinal. Only channel mode stores data, the typed text.
	 */
	private Bundle buildBundle() {
		Bundle bundle = new Bundle();
		int index;
		
		switch(mode) {
		case MODE_CHANNEL:
			bundle = CommandBundles.buildCommandBundle(this, TvCommand.TV_COMMAND_CHANNEL, getEnteredValue());
			break;
		case MODE_SOURCE:
			index = sourceSpinner.getSelectedItemPosition();
			bundle = CommandBundles.buildCommandBundle(this, TvCommand.values()[index], null);
			break;
		case MODE_COMMAND:
			// With 8 sources, position 2 gives ordinal 10, TV_COMMAND_VOLUME_UP.
			index = commandSpinner.getSelectedItemPosition() + sourceSpinner.getAdapter().getCount();
			bundle = CommandBundles.buildCommandBundle(this, TvCommand.values()[index], null);
			break;
		}
		
		return bundle;
	}

	/**
	 * onCreate always sets a mode, so one branch always applies.
	 */
	private String buildBlurb() {
		String blurb = null;
		
		switch(mode) {
		case MODE_CHANNEL:
			blurb = getString(AppResourceIds.tasker_plugin_prefix_channel);
			break;
		case MODE_SOURCE:
			blurb = getString(AppResourceIds.tasker_plugin_prefix_source);
			break;
		case MODE_COMMAND:
			blurb= getString(AppResourceIds.tasker_plugin_prefix_command);
			break;
		}
		
		return blurb;
	}

	/**
	 * Channel mode yields the typed text. Spinner modes yield the label of the selected item,
	 * which is appended to the blurb.
	 */
	private String getEnteredValue() {
		String value = null;
		
		switch (mode) {
		case MODE_CHANNEL:
			value = channelField.getText().toString();
			break;
		case MODE_SOURCE:
			value = (String) sourceSpinner.getSelectedItem();
			break;
		case MODE_COMMAND:
			value = (String) commandSpinner.getSelectedItem();
			break;
		}

		return value;
	}	
}
