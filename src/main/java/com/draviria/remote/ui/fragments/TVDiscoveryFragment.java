/*
 * Drives the TV connection screen. The user picks either automatic search, which asks the
 * RemoteController to find devices over Wi-Fi and lists them, or manual entry of an IP address,
 * and then connects, or disconnects when already connected. The fragment registers as the
 * controller's DeviceListener in onCreateView and removes itself in onDestroyView. Its callbacks
 * update the list, the state text, the function button and the model spinner. The spinner's model
 * is written to a network device on cancel and on connect, and leaving may show an interstitial
 * ad.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.ads.AdManager;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.cloud.RemoteDataSource;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.ir.codes.IrController;
import com.draviria.remote.service.DeviceListener;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.ui.HostListAdapter;
import com.draviria.remote.ui.SpinnerStringAdapter;
import com.draviria.remote.ui.TVConnectionActivity;
import com.draviria.remote.ui.views.CustomSpinner;
import com.draviria.remote.util.AppUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TVDiscoveryFragment extends AdFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DeviceListener {

	private Context context;

	private Button functionButton;
	private RadioButton manualRadio;
	private EditText ipEditText;
	private RadioButton automaticRadio;
	private ListView deviceList;
	private TextView emptyView;
	private ProgressBar progressBar;
	private Spinner modelSpinner;
	private TextView currentStateText;
	/**
	 * Decides whether closeAndFinish shows the failed-discovery interstitial. It is seeded from
	 * the data source in onCreateView and set to true by any connect or search attempt.
	 */
	private AtomicBoolean interstitialPending = new AtomicBoolean(false);

	private RemoteController remoteService;

	public TVDiscoveryFragment() {
		super();
	}

	public TVDiscoveryFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Application context, used for the controller, the adapters, the Wi-Fi check, the
		// keyboard and the ad calls.
		context = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.tv_discovery_fragment, container, false);

		remoteService = ((RemoteApplication) context.getApplicationContext()).getRemoteController();
		// Paired with removeListener in onDestroyView; the callbacks below touch views that exist
		// only between the two.
		remoteService.addListener(this);

		currentStateText = (TextView) rootView.findViewById(R.id.tv_connection_current_state);

		Button cancelButton = (Button) rootView.findViewById(R.id.tv_connection_fragment_cancel_button);
		cancelButton.setOnClickListener(this);

		functionButton = (Button) rootView.findViewById(R.id.tv_connection_function_button);
		functionButton.setOnClickListener(this);

		manualRadio = (RadioButton) rootView.findViewById(R.id.tv_connection_manual_serach_radio_button);
		manualRadio.setOnClickListener(this);

		ipEditText = (EditText) rootView.findViewById(R.id.tv_connection_manual_serach_ip_edit_text);

		automaticRadio = (RadioButton) rootView.findViewById(R.id.tv_connection_automatic_serach_radio_button);
		automaticRadio.setOnClickListener(this);

		deviceList = (ListView) rootView.findViewById(R.id.tv_connection_device_list);
		emptyView = (TextView) rootView.findViewById(R.id.tv_connection_emptyView);
		deviceList.setEmptyView(emptyView);
		deviceList.setOnItemClickListener(this);

		progressBar = (ProgressBar) rootView.findViewById(R.id.tv_connection_device_discovery_progress);

		// Automatic search is the starting mode, so the IP field starts disabled.
		automaticRadio.setChecked(true);
		disableIpEntry();

		modelSpinner = (Spinner) rootView.findViewById(R.id.tv_model_spinner);
		SpinnerStringAdapter spinnerArrayAdapter = new SpinnerStringAdapter(context, 0, getResources()
				.getStringArray(R.array.tv_models));
		spinnerArrayAdapter.setDropDownViewResource(R.drawable.spinner_dropdown_item);
		modelSpinner.setAdapter(spinnerArrayAdapter);
		((CustomSpinner) modelSpinner).setDialogWidth(300);

		// Fills the state text and, for a connected device, the spinner and the IP field before
		// the button text is chosen.
		refreshConnectionState();

		if (remoteService.isConnected()) {
			showDisconnectButtonText();
		} else {
			showAutomaticButtonText();
		}

		loadAd(rootView, AdPlacement.TV_DISCOVERY_SCREEN_BANNER);
		RemoteDataSource dataSource = ((RemoteApplication) context.getApplicationContext()).getDataStore();
		// The pending flag starts from the data source's answer for this placement; after this
		// point the code only ever sets it to true.
		interstitialPending.set(dataSource.shouldExitOn(AdPlacement.TV_DISCOVERY_FAILED_INTERSTITIAL));

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		((TVConnectionActivity) getActivity()).setBackPressBlocked(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		remoteService.removeListener(this);
	}

	private void enableManualEntry() {
		ipEditText.setEnabled(true);
		functionButton.setEnabled(true);
		ipEditText.requestFocus();
		showManualButtonText();
	}

	private void showManualButtonText() {
		functionButton.setText(R.string.tv_connection_fragment_function_button_manual);
	}

	private void showAutomaticButtonText() {
		functionButton.setText(R.string.tv_connection_fragment_function_button_automatic);
	}

	private void showDisconnectButtonText() {
		functionButton.setText(R.string.tv_connection_fragment_function_button_disconnect);
	}

	/**
	 * Called when the manual radio is tapped: it stops showing search progress, then empties and
	 * disables the device list.
	 */
	private void showManualSearch() {
		emptyView.setVisibility(View.INVISIBLE);
		hideProgress();
		clearDeviceList();
		deviceList.setEnabled(false);
	}

	private void disableIpEntry() {
		ipEditText.setEnabled(false);
	}

	private void showAutomaticSearch() {
		functionButton.setEnabled(true);
		emptyView.setVisibility(View.VISIBLE);
		deviceList.setEnabled(true);
		showAutomaticButtonText();
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.INVISIBLE);
	}

	private void hideProgress() {
		progressBar.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.VISIBLE);
	}

	private void showConnectingState() {
		currentStateText.setTextColor(getResources().getColor(R.color.tv_connection_device_connecting));
		currentStateText.setText(R.string.tv_connection_fragment_state_connecting);
	}

	private void refreshConnectionState() {
		// getString and getResources need the fragment to be attached, and this runs from
		// controller callbacks as well as from onCreateView.
		if (isAdded()) {
			int textColor;
			String state;
			TvDevice device = remoteService.getCurrentDevice();
			if (device != null) {
				DeviceType model = device.getModel();

				selectModel(model);

				String deviceName = device.getName();
				if (TextUtils.isEmpty(deviceName)) {
					state = getString(R.string.tv_connection_fragment_state_connected);
				} else {
					state = getString(R.string.tv_connection_fragment_state_connected_with_device, deviceName);
				}
				// Only network devices have their host address copied into the IP field.
				if (!device.isInfraRed()) {
					ipEditText.setText(device.getAddress().getHostAddress());
				}
				textColor = R.color.tv_connection_device_connected;
			} else {
				textColor = R.color.tv_connection_device_not_connected;
				state = getString(R.string.tv_connection_fragment_state_not_connected);
			}
			currentStateText.setTextColor(getResources().getColor(textColor));
			currentStateText.setText(state);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_connection_function_button:
			onFunctionButtonClick();
			break;
		case R.id.tv_connection_fragment_cancel_button:
			// The spinner's model is written to a network device before leaving, so a model picked
			// by hand is kept.
			applySelectedModel();
			closeAndFinish();
			break;
		case R.id.tv_connection_manual_serach_radio_button:
			showManualSearch();
			automaticRadio.setChecked(false);
			enableManualEntry();

			break;
		case R.id.tv_connection_automatic_serach_radio_button:
			manualRadio.setChecked(false);
			showAutomaticSearch();
			disableIpEntry();

			break;
		default:
			break;
		}

	}

	private void selectCurrentModel() {
		TvDevice device = remoteService.getCurrentDevice();
		if (device != null) {
			// The model is derived from the device name, not read from the device.
			selectModel(TvDevice.modelFromName(device.getName()));
		}
	}

	private void selectModel(DeviceType model) {
		int spinnerPos = 0;
		// Spinner position 0 is the no-model entry, so unknown and infrared map there; every other
		// type sits one after its ordinal, e.g. ordinal 2 lands on position 3.
		if (!DeviceType.UNKNOWN.equals(model) && !DeviceType.INFRA_RED.equals(model)) {
			spinnerPos = model.ordinal() + 1;
		}
		modelSpinner.setSelection(spinnerPos);

	}

	private void applySelectedModel() {
		TvDevice device = remoteService.getCurrentDevice();
		if (device != null && !device.isInfraRed()) {
			device.setModel(getSelectedModel());
			remoteService.refreshCommandTimeout();
		}
	}

	private DeviceType getSelectedModel() {
		DeviceType model = DeviceType.C_SERIES;
		int selectedPos = modelSpinner.getSelectedItemPosition();
		// Reverses selectModel: position p picks values()[p-1], e.g. position 3 gives ordinal 2.
		// Position 0, and any position from values().length - 1 up, falls back to C_SERIES.
		if (selectedPos > 0 && selectedPos < DeviceType.values().length - 1) {
			model = DeviceType.values()[selectedPos - 1];
		}
		return model;
	}

	/**
	 * When connected, the button disconnects. Otherwise it stays disabled until a result arrives,
	 * and any attempt marks interstitialPending so that closing shows the interstitial.
	 */
	private void onFunctionButtonClick() {
		if (remoteService.isConnected()) {
			disconnectDevice();
		} else {
			interstitialPending.set(true);
			functionButton.setEnabled(false);
			if (automaticRadio.isChecked()) {
				if (AppUtils.isWifiConnected(context)) {
					startSearch();
				} else {
					showWifiOffError();
					// No search was started, so the button is enabled again right away.
					functionButton.setEnabled(true);
				}
			} else {
				connectManually(getSelectedModel());
			}
		}
	}

	private void showWifiOffError() {
		emptyView.setText(R.string.tv_connection_fragment_wifi_off_error);
		emptyView.setVisibility(View.VISIBLE);
	}

	private void disconnectDevice() {
		TvDevice device = remoteService.getCurrentDevice();
		if (device != null && device.isInfraRed()) {
			stopInfraRed();
		}

		remoteService.refreshConnection();
	}

	private void connectManually(DeviceType model) {
		String ip = ipEditText.getText().toString();
		// The whole text must match Patterns.IP_ADDRESS; if it does not, the button is re-enabled
		// and the error dialog shown, with no connection attempt.
		if (isValidIpAddress(ip)) {
			connectManualDevice(ip, model);
		} else {
			functionButton.setEnabled(true);
			showManualError();
		}
	}

	private void showManualError() {
		DialogFragment manualErrorDialog = new ManualErrorDialog();
		manualErrorDialog.show(getFragmentManager(), "ERROR_DIALOG");
	}

	private boolean isValidIpAddress(String ip) {
		return Patterns.IP_ADDRESS.matcher(ip).matches();
	}

	private void connectToDevice(TvDevice device) {
		// Any infrared session is stopped before connecting to a network device from the list.
		stopInfraRed();
		Analytics.trackAutoConnect();
		remoteService.connectToDevice(device);
		showConnectingState();
	}

	private void connectManualDevice(String ip, DeviceType model) {
		Analytics.trackManualConnect();

		// Manual connections use a fixed display name, with the typed address and the spinner's
		// model.
		remoteService.connectToDevice("Samsung TV", ip, model);
		showConnectingState();
	}

	private void closeAndFinish() {
		AppUtils.hideKeyboard(context, ipEditText);
		getActivity().finish();
		// The interstitial is requested after finish(), using the application context held in
		// context.
		if (interstitialPending.get()) {
			AdManager.showInterstitial(context, AdPlacement.TV_DISCOVERY_FAILED_INTERSTITIAL);
		}
	}

	private void startSearch() {
		clearDeviceList();
		showProgress();
		remoteService.searchDevices();

	}

	private void clearDeviceList() {
		// The adapter is null until the first search result arrives, so clearing before then does
		// nothing.
		ArrayAdapter<TvDevice> a = (ArrayAdapter<TvDevice>) deviceList.getAdapter();
		if (a != null) {
			a.clear();
		}
	}

	@Override
	public void onDevicesFound(List<TvDevice> devices) {
		// Results are ignored once the user has switched to manual mode, so a late search does not
		// refill the disabled list.
		if (automaticRadio.isChecked()) {
			hideProgress();
			// A new adapter is built for each result, so the list shows exactly the devices of the
			// latest search.
			deviceList.setAdapter(new HostListAdapter(context, 0, devices));
			emptyView.setText(R.string.tv_connection_search_list_empty_view_text);
			functionButton.setEnabled(true);
		}

	}

	@Override
	public void onDeviceFound(TvDevice device) {
		functionButton.setEnabled(true);
		showDisconnectButtonText();
		// Order matters: the state and spinner are refreshed from the current device first, and
		// only then does applySelectedModel write the spinner's model back to it.
		refreshConnectionState();
		selectCurrentModel();
		applySelectedModel();
	}

	private void stopInfraRed() {
		IrController infraRedController = ((RemoteApplication) context.getApplicationContext()).getIrController();
		if (infraRedController != null) {
			infraRedController.stop();
		}
	}

	@Override
	public void onConnectionLost() {
		// The spinner goes back to position 0, the no-model entry.
		selectModel(DeviceType.UNKNOWN);
		refreshConnectionState();
		if (automaticRadio.isChecked()) {
			showAutomaticButtonText();
		} else {
			showManualButtonText();
		}
	}

	@Override
	public void onDisconnected() {
		refreshConnectionState();
		// The function button is enabled again so that a new search or connection can start.
		functionButton.setEnabled(true);
		if (automaticRadio.isChecked()) {
			showAutomaticButtonText();
		} else {
			showManualButtonText();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The tapped item is the TvDevice at that position in the current HostListAdapter.
		showConnectingState();
		connectToDevice((TvDevice) deviceList.getAdapter().getItem(pos));
	}
}
