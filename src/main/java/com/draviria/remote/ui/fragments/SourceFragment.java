/*
 * Shows the input-source screen: eight buttons, for four HDMI inputs and the TV, PC, component and
 * external sources. Each button sends its input through the application's RemoteController and
 * then closes the activity. Long-pressing a button opens SourceButtonConfigDialog to rename it,
 * and renamed labels are read back from default shared preferences when the view is built. The
 * controller is fetched in onCreateView, so clicks rely on that having run.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.service.HdmiInput;
import com.draviria.remote.service.InputSource;
import com.draviria.remote.service.RemoteController;

public class SourceFragment extends AdFragment implements View.OnClickListener, View.OnLongClickListener {

	private Context context;

	private RemoteController remoteService;

	public SourceFragment() {
		super();
	}

	public SourceFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the application context, which outlives the activity; the preference and
		// controller lookups use it.
		context = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.source_fragment, container, false);

		remoteService = ((RemoteApplication) context.getApplicationContext()).getRemoteController();
		setupSourceButtons(rootView);

		loadAd(rootView, AdPlacement.SOURCE_SCREEN_BANNER);

		return rootView;
	}

	/**
	 * Each button gets this fragment as its click and long-click listener. Its label comes from
	 * default shared preferences under a fixed key, with the string resource as fallback, and that
	 * default string becomes its tag, which SourceButtonConfigDialog uses as its title.
	 */
	private void setupSourceButtons(View rootView) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Button hdmi1Button = (Button) rootView.findViewById(R.id.source_hdmi1);
		hdmi1Button.setOnClickListener(this);
		hdmi1Button.setOnLongClickListener(this);
		// If nothing was saved under this key, getString returns the default, so a fresh install
		// shows the resource labels.
		hdmi1Button.setText(prefs.getString("2131558626", getString(R.string.source_hdmi1)));
		hdmi1Button.setTag(getString(R.string.source_hdmi1));

		Button hdmi2Button = (Button) rootView.findViewById(R.id.source_hdmi2);
		hdmi2Button.setOnClickListener(this);
		hdmi2Button.setOnLongClickListener(this);
		hdmi2Button.setText(prefs.getString("2131558627", getString(R.string.source_hdmi2)));
		hdmi2Button.setTag(getString(R.string.source_hdmi2));

		Button hdmi3Button = (Button) rootView.findViewById(R.id.source_hdmi3);
		hdmi3Button.setOnClickListener(this);
		hdmi3Button.setOnLongClickListener(this);
		hdmi3Button.setText(prefs.getString("2131558628", getString(R.string.source_hdmi3)));
		hdmi3Button.setTag(getString(R.string.source_hdmi3));

		Button hdmi4Button = (Button) rootView.findViewById(R.id.source_hdmi4);
		hdmi4Button.setOnClickListener(this);
		hdmi4Button.setOnLongClickListener(this);
		hdmi4Button.setText(prefs.getString("2131558629", getString(R.string.source_hdmi4)));
		hdmi4Button.setTag(getString(R.string.source_hdmi4));

		Button tvButton = (Button) rootView.findViewById(R.id.source_tv);
		tvButton.setOnClickListener(this);
		tvButton.setOnLongClickListener(this);
		tvButton.setText(prefs.getString("2131558630", getString(R.string.source_tv)));
		tvButton.setTag(getString(R.string.source_tv));

		Button pcButton = (Button) rootView.findViewById(R.id.source_pc);
		pcButton.setOnClickListener(this);
		pcButton.setOnLongClickListener(this);
		pcButton.setText(prefs.getString("2131558631", getString(R.string.source_pc)));
		pcButton.setTag(getString(R.string.source_pc));

		Button compButton = (Button) rootView.findViewById(R.id.source_comp);
		compButton.setOnClickListener(this);
		compButton.setOnLongClickListener(this);
		compButton.setText(prefs.getString("2131558632", getString(R.string.source_comp)));
		compButton.setTag(getString(R.string.source_comp));

		Button extButton = (Button) rootView.findViewById(R.id.source_ext);
		extButton.setOnClickListener(this);
		extButton.setOnLongClickListener(this);
		extButton.setText(prefs.getString("2131558633", getString(R.string.source_ext)));
		extButton.setTag(getString(R.string.source_ext));

	}

	@Override
	public boolean onLongClick(View button) {
		showButtonConfig((Button) button);
		// Returning true consumes the long press, so the click handler does not also fire and send
		// an input.
		return true;
	}

	private void showButtonConfig(Button b) {
		// The activity and the pressed button go to the dialog, so it can title itself and write
		// the new label straight onto this button.
		DialogFragment newFragment = new SourceButtonConfigDialog(getActivity(), b);
		newFragment.show(getFragmentManager(), "SOURCE_BUTTON_CONFIG_DIALOG");
	}

	@Override
	public void onClick(View v) {
		// Each id maps to one command: the four HDMI buttons go through sendHdmiInput and the
		// other four through sendInputSource, with the ext button sending EXT1.
		switch (v.getId()) {
		case R.id.source_hdmi1:
			remoteService.sendHdmiInput(HdmiInput.HDMI1);
			break;
		case R.id.source_hdmi2:
			remoteService.sendHdmiInput(HdmiInput.HDMI2);
			break;
		case R.id.source_hdmi3:
			remoteService.sendHdmiInput(HdmiInput.HDMI3);
			break;
		case R.id.source_hdmi4:
			remoteService.sendHdmiInput(HdmiInput.HDMI4);
			break;
		case R.id.source_tv:
			remoteService.sendInputSource(InputSource.TV);
			break;
		case R.id.source_pc:
			remoteService.sendInputSource(InputSource.PC);
			break;
		case R.id.source_comp:
			remoteService.sendInputSource(InputSource.COMPONENT);
			break;
		case R.id.source_ext:
			remoteService.sendInputSource(InputSource.EXT1);
			break;
		default:
			break;

		}
		// Runs after every click, including an unknown id, so the screen closes once a source is
		// picked.
		getActivity().finish();
	}

}
