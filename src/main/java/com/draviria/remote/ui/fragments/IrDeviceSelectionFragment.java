/*
 * Lets the user pick an infrared code set from the cloud list and hands the choice back to the
 * fragment that opened this screen. onAttach resolves the application's data source. onCreateView
 * starts the fetch and sets the four device-type toggles from the arguments bundle, and
 * onItemsLoaded stores the full list in devices. Every change to the search text or to a toggle
 * rebuilds the adapter from devices through filterDevices, so adapter always holds the filtered
 * subset on screen. A tap passes the chosen record to the target fragment's connectDevice and pops
 * this screen off the back stack.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.cloud.ItemsListener;
import com.draviria.remote.cloud.RemoteDataSource;
import com.draviria.remote.ir.codes.IrCodeDatabase;
import com.draviria.remote.model.DeviceType;
import com.draviria.remote.ui.DeviceAdapter;
import com.draviria.remote.ui.TVConnectionActivity;
import com.draviria.remote.util.AppUtils;
import com.draviria.remote.util.DeviceStorage;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class IrDeviceSelectionFragment extends AdFragment implements TextWatcher,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        ItemsListener {
    /**
     * Full, unfiltered result of the last fetch; null until onItemsLoaded runs.
     */
    private List<ParseObject> devices;
    private ListView deviceList;
    private ProgressBar progressBar;
    private EditText searchField;
    private ToggleButton tvToggle;
    private ToggleButton cableToggle;
    private ToggleButton hifiToggle;
    private ToggleButton mediaToggle;
    /**
     * Replaced on every filter pass, so list positions index into the filtered rows, not into
     * devices.
     */
    private DeviceAdapter adapter;
    private Context context;
    private RemoteDataSource dataManager;

    public IrDeviceSelectionFragment() {
    }

    /**
     * The context given here is replaced by the application context in onAttach.
     */
    public IrDeviceSelectionFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity.getApplicationContext();
        this.dataManager = ((RemoteApplication) activity.getApplication()).getDataStore();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((TVConnectionActivity) getActivity()).setBackPressBlocked(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ir_device_selection_fragment, container, false);
        loadAd(view, AdPlacement.IR_DEVICE_SELECTION_BANNER);

        deviceList = (ListView) view.findViewById(R.id.configuration_list);
        deviceList.setOnItemClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);

        searchField = (EditText) view.findViewById(R.id.search_ir_device);
        searchField.addTextChangedListener(this);

        // Set the initial state
        Bundle state = getArguments();

        tvToggle = (ToggleButton) view.findViewById(R.id.device_tv_button);
        // The listener is added after setChecked, so the initial state does not trigger a filter
        // pass before any devices exist.
        tvToggle.setChecked(state.getBoolean(DeviceType.TV.name()));
        tvToggle.setOnCheckedChangeListener(this);

        cableToggle = (ToggleButton) view.findViewById(R.id.device_cable_button);
        cableToggle.setChecked(state.getBoolean(DeviceType.CABLE_BOX.name()));
        cableToggle.setOnCheckedChangeListener(this);

        hifiToggle = (ToggleButton) view.findViewById(R.id.device_hifi_button);
        hifiToggle.setChecked(state.getBoolean(DeviceType.HIFI.name()));
        hifiToggle.setOnCheckedChangeListener(this);

        mediaToggle = (ToggleButton) view.findViewById(R.id.device_media_button);
        mediaToggle.setChecked(state.getBoolean(DeviceType.MEDIA.name()));
        mediaToggle.setOnCheckedChangeListener(this);

        loadDevices();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks the row up in the filtered adapter, because positions differ from devices whenever
        // a filter is active.
        ParseObject item = adapter.getItemAt(position);
        if (item != null) {
            String deviceId = item.getObjectId();
            String manufacturer = DeviceStorage.getParseString(item, "device_manufacturer");
            String model = DeviceStorage.getParseString(item, "device_model");
            String requestDeviceTypeName = getArguments().getString("request_device_type");

            // The record's object id becomes the code set id that IrSetupFragment uses to fetch
            // the full configuration. The target must be that fragment, as set by its
            // openDeviceSelection, or the cast fails.
            IrCodeDatabase dbInfo = new IrCodeDatabase(true);
            dbInfo.setDeviceManufacturer(manufacturer);
            dbInfo.setDeviceModel(model);
            dbInfo.setCodeSetId(deviceId);
            ((IrSetupFragment) getTargetFragment()).connectDevice(requestDeviceTypeName, dbInfo);
        }
        // Runs even when no row was found, so every tap returns to the setup screen.
        closeScreen();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Ignore the unused method
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Ignore the unused method
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Filters on the final text after each edit.
        adapter = new DeviceAdapter(context, 0, filterDevices(s.toString()));
        deviceList.setAdapter(adapter);
    }

    @Override
    public void onItemsLoaded(List<ParseObject> items) {
        hideProgress();
        devices = items;

        // Reapplies the current search text, which the user may have typed while the fetch was in
        // progress.
        adapter = new DeviceAdapter(context, 0, filterDevices(searchField.getText().toString()));
        deviceList.setAdapter(adapter);
    }

    @Override
    public void onError() {
        hideProgress();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter = new DeviceAdapter(context, 0, filterDevices(searchField.getText().toString()));
        deviceList.setAdapter(adapter);
    }

    /**
     * Returns a new list, which is empty before the first load. Example: with search "son" and
     * only the TV toggle on, a device whose manufacturer passes AppUtils.containsIgnoreCase for
     * "son" and whose device_tv is true is kept; one with only device_cable true is dropped.
     */
    private ArrayList<ParseObject> filterDevices(String search) {
        ArrayList<ParseObject> filtered = new ArrayList<ParseObject>();
        if (devices != null) {
            for (ParseObject device : devices) {
                boolean manufacturerMatches = AppUtils.containsIgnoreCase(
                        DeviceStorage.getParseString(device, "device_manufacturer"), search);
                if (manufacturerMatches && matchesFilters(device)) {
                    filtered.add(device);
                }
            }
        }
        return filtered;
    }

    private boolean matchesFilters(ParseObject device) {
        boolean matchedTv = matchesToggle(device, "device_tv", tvToggle);
        boolean matchedCb = matchesToggle(device, "device_cable", cableToggle);
        boolean matchedHF = matchesToggle(device, "device_hifi", hifiToggle);
        boolean matchedPl = matchesToggle(device, "device_media", mediaToggle);
        // A device passes when at least one checked toggle matches its flag. With every toggle
        // off, no device passes and the list is empty.
        return matchedTv | matchedCb | matchedHF | matchedPl;
    }

    private boolean matchesToggle(ParseObject device, String name, ToggleButton toggle) {
        if (device != null && toggle != null) {
            // True only if the toggle is checked and the device's boolean field is true; an
            // unchecked toggle never matches, whatever the field holds.
            return toggle.isChecked() && toggle.isChecked() == DeviceStorage.getParseBoolean(device, name);
        } else {
            return false;
        }
    }

    /**
     * Load the devices.
     */
    private void loadDevices() {
        showProgress();
        // The data source reports back through onItemsLoaded or onError, and both hide the
        // progress bar.
        dataManager.fetchIrConfigurations(this);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void closeScreen() {
        getActivity().getFragmentManager().popBackStack();
    }
}
