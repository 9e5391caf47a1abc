/*
 * Setup screen for four infrared device types (TV, cable box, hi-fi, media player), each with a
 * selection button, a power toggle and a delete button backed by the shared IrRepository. Choosing
 * a device opens IrDeviceSelectionFragment, which calls connectDevice. The fetched configuration
 * then arrives in onDeviceConfigLoaded, is stored in the repository and is shown by
 * refreshDevices. Confirm sets the repository as the controller's code source and connects a TV
 * device, while delete clears everything and disconnects; both end in finishSetup, which finishes
 * the activity. interstitialPending records whether an interstitial should show on the way out.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.cloud.DeviceListener;
import com.draviria.remote.cloud.RemoteDataSource;
import com.draviria.remote.ir.IrCommand;
import com.draviria.remote.ir.codes.IrCodeDatabase;
import com.draviria.remote.ir.codes.IrController;
import com.draviria.remote.ir.codes.IrRepository;
import com.draviria.remote.model.DeviceType;
import com.draviria.remote.model.KeyCode;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.service.RemoteController;
import com.draviria.remote.ui.TVConnectionActivity;
import com.draviria.remote.ads.AdManager;
import com.draviria.remote.util.DeviceStorage;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class IrSetupFragment extends AdFragment implements View.OnClickListener,
        View.OnLongClickListener, DeviceListener {
    /**
     * Package-private so SetCountRunnable can update it on the UI thread.
     */
    TextView downloadCounter;
    private Button tvSetupButton;
    private Button cableBoxSetupButton;
    private Button hifiSetupButton;
    private Button playerSetupButton;
    private ImageButton tvPowerButton;
    private ImageButton cableBoxPowerButton;
    private ImageButton hifiPowerButton;
    private ImageButton playerPowerButton;
    private View deleteButton;
    private View confirmButton;
    private View tvDeleteButton;
    private View cableBoxDeleteButton;
    private View hifiDeleteButton;
    private View playerDeleteButton;

    private IrController irController;
    private IrRepository irConfiguration;
    private RemoteController connectionService;
    private RemoteDataSource dataManager;
    /**
     * Set by power toggles, by opening device selection, or when shouldExitOn returns true.
     * Nothing here resets it, and only finishSetup reads it.
     */
    private AtomicBoolean interstitialPending = new AtomicBoolean(false);
    private Context context;

    public IrSetupFragment() {
    }

    /**
     * The context given here is replaced by the application context in onAttach.
     */
    public IrSetupFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity.getApplicationContext();
        RemoteApplication application = (RemoteApplication) activity.getApplication();
        this.dataManager = application.getDataStore();
        this.irController = application.getIrController();
        // The controller's current code source must be an IrRepository or this cast fails; confirm
        // later sets this same object back as the code source.
        this.irConfiguration = (IrRepository) irController.getCodeSource();
        this.connectionService = application.getRemoteController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ir_setup_fragment, container, false);
        loadAd(view, AdPlacement.IR_SETUP_BANNER);

        tvSetupButton = (Button) view.findViewById(R.id.ir_device_tv_setup_button);
        tvSetupButton.setOnClickListener(this);

        cableBoxSetupButton = (Button) view.findViewById(R.id.ir_device_cable_box_setup_button);
        cableBoxSetupButton.setOnClickListener(this);

        hifiSetupButton = (Button) view.findViewById(R.id.ir_device_audio_setup_button);
        hifiSetupButton.setOnClickListener(this);

        playerSetupButton = (Button) view.findViewById(R.id.ir_device_player_setup_button);
        playerSetupButton.setOnClickListener(this);

        tvPowerButton = (ImageButton) view.findViewById(R.id.ir_device_tv_power);
        tvPowerButton.setOnLongClickListener(this);
        tvPowerButton.setOnClickListener(this);

        cableBoxPowerButton = (ImageButton) view.findViewById(R.id.ir_device_cable_box_power);
        cableBoxPowerButton.setOnLongClickListener(this);
        cableBoxPowerButton.setOnClickListener(this);

        hifiPowerButton = (ImageButton) view.findViewById(R.id.ir_device_audio_power);
        hifiPowerButton.setOnLongClickListener(this);
        hifiPowerButton.setOnClickListener(this);

        playerPowerButton = (ImageButton) view.findViewById(R.id.ir_device_player_power);
        playerPowerButton.setOnLongClickListener(this);
        playerPowerButton.setOnClickListener(this);

        tvDeleteButton = view.findViewById(R.id.ir_device_tv_delete);
        tvDeleteButton.setOnClickListener(this);

        cableBoxDeleteButton = view.findViewById(R.id.ir_device_cable_box_delete);
        cableBoxDeleteButton.setOnClickListener(this);

        hifiDeleteButton = view.findViewById(R.id.ir_device_audio_delete);
        hifiDeleteButton.setOnClickListener(this);

        playerDeleteButton = view.findViewById(R.id.ir_device_player_delete);
        playerDeleteButton.setOnClickListener(this);

        deleteButton = view.findViewById(R.id.ir_setup_delete_button);
        deleteButton.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.ir_setup_confirm_button);
        confirmButton.setOnClickListener(this);

        downloadCounter = (TextView) view.findViewById(R.id.configuration_download_counter);
        // The count arrives later through onDownloadCount.
        dataManager.fetchDownloadCount(this);

        // Labels and power icons are read from the repository, so they reflect any code set
        // already stored.
        refreshDevices();

        // Show the ad by default, if it's set; one already scheduled before this view was
        // re-created (back from the selection screen) stays pending.
        if (dataManager.shouldExitOn(AdPlacement.IR_SETUP_INTERSTITIAL)) {
            interstitialPending.set(true);
        }

        return view;
    }

    private void refreshDevices() {
        updateButton(tvSetupButton, DeviceType.TV);
        updateButton(cableBoxSetupButton, DeviceType.CABLE_BOX);
        updateButton(hifiSetupButton, DeviceType.HIFI);
        updateButton(playerSetupButton, DeviceType.MEDIA);

        updatePowerButton(tvPowerButton, DeviceType.TV);
        updatePowerButton(cableBoxPowerButton, DeviceType.CABLE_BOX);
        updatePowerButton(hifiPowerButton, DeviceType.HIFI);
        updatePowerButton(playerPowerButton, DeviceType.MEDIA);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Delete is usable only when a repository exists and does not report itself empty.
        deleteButton.setEnabled(irConfiguration != null && !irConfiguration.isEmpty());
        ((TVConnectionActivity) getActivity()).setBackPressBlocked(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ir_setup_delete_button:
                // Without a repository there is nothing to clear, but the screen still closes.
                if (irConfiguration != null) {
                    resetConfiguration();
                    disconnectService();
                }
                finishSetup();
                break;
            case R.id.ir_setup_confirm_button:
                confirm();
                break;
            case R.id.ir_device_tv_delete:
                deleteDevice(DeviceType.TV);
                break;
            case R.id.ir_device_tv_power:
                togglePower(DeviceType.TV);
                // Redraws the icon from the new unlocked state; an absent or empty code set stays
                // offline.
                updatePowerButton(tvPowerButton, DeviceType.TV);
                break;
            case R.id.ir_device_tv_setup_button:
                openDeviceSelection(DeviceType.TV.name());
                break;
            case R.id.ir_device_cable_box_delete:
                deleteDevice(DeviceType.CABLE_BOX);
                break;
            case R.id.ir_device_cable_box_power:
                togglePower(DeviceType.CABLE_BOX);
                updatePowerButton(cableBoxPowerButton, DeviceType.CABLE_BOX);
                break;
            case R.id.ir_device_cable_box_setup_button:
                openDeviceSelection(DeviceType.CABLE_BOX.name());
                break;
            case R.id.ir_device_audio_delete:
                deleteDevice(DeviceType.HIFI);
                break;
            case R.id.ir_device_audio_power:
                togglePower(DeviceType.HIFI);
                updatePowerButton(hifiPowerButton, DeviceType.HIFI);
                break;
            case R.id.ir_device_audio_setup_button:
                openDeviceSelection(DeviceType.HIFI.name());
                break;
            case R.id.ir_device_player_delete:
                deleteDevice(DeviceType.MEDIA);
                break;
            case R.id.ir_device_player_power:
                togglePower(DeviceType.MEDIA);
                updatePowerButton(playerPowerButton, DeviceType.MEDIA);
                break;
            case R.id.ir_device_player_setup_button:
                openDeviceSelection(DeviceType.MEDIA.toString());
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Stays false when no power-off command was sent, and Android then also delivers the
        // ordinary click on release, which toggles power instead.
        boolean power = false;
        switch (view.getId()) {
            case R.id.ir_device_player_power:
                power = sendPowerOff(DeviceType.MEDIA);
                break;
            case R.id.ir_device_cable_box_power:
                power = sendPowerOff(DeviceType.CABLE_BOX);
                break;
            case R.id.ir_device_audio_power:
                power = sendPowerOff(DeviceType.HIFI);
                break;
            case R.id.ir_device_tv_power:
                power = sendPowerOff(DeviceType.TV);
                break;
        }
        return power;
    }

    /**
     * Called by IrDeviceSelectionFragment with the chosen record. The type name must match a
     * DeviceType constant or valueOf throws. The setup button shows the loading text until
     * onDeviceConfigLoaded or onDeviceConfigFailed replaces it.
     */
    public void connectDevice(String requestDeviceTypeName, IrCodeDatabase db) {
        DeviceType type = DeviceType.valueOf(requestDeviceTypeName);
        setButtonText(type, getString(R.string.ir_device_loading));
        dataManager.fetchDeviceConfiguration(db.getCodeSetId(), type, this, true);
    }

    @Override
    public void onDeviceConfigLoaded(DeviceType type, IrCodeDatabase db) {
        // The fetch completes later, so the fragment may have been detached by now; in that case
        // the result is dropped and no download is counted.
        if (isAdded()) {
            irConfiguration.putCodeSet(type, db);
            refreshDevices();

            // Register the fetching of a device
            dataManager.increaseDownloadCount(db.getCodeSetId());
        }
    }

    @Override
    public void onDeviceConfigFailed(DeviceType type) {
        // Puts back the no-selection text in place of the loading text set by connectDevice.
        setButtonText(type, getString(R.string.ir_device_no_selection));
    }

    private void setButtonText(DeviceType type, String text) {
        switch (type) {
            case TV:
                tvSetupButton.setText(text);
                break;
            case CABLE_BOX:
                cableBoxSetupButton.setText(text);
                break;
            case HIFI:
                hifiSetupButton.setText(text);
                break;
            case MEDIA:
                playerSetupButton.setText(text);
                break;
        }
    }

    private void updateButton(Button button, DeviceType type) {
        if (button != null && irConfiguration != null) {
            IrCodeDatabase database = irConfiguration.getCodeSet(type);
            if (database != null) {
                // Joins manufacturer and model with a dash, e.g. "Maker - X100"; a type with no
                // code set shows the no-selection text.
                button.setText(database.getDeviceManufacturer() + " - " + database.getDeviceModel());
            } else {
                button.setText(R.string.ir_device_no_selection);
            }
        }
    }

    private void updatePowerButton(ImageButton button, DeviceType type) {
        if (button != null && irConfiguration != null) {
            // Update the buttons accordingly
            IrCodeDatabase database = irConfiguration.getCodeSet(type);
            int imageId = R.drawable.shutdown_offline;
            // The online icon needs a code set that exists, has content and is unlocked; every
            // other case shows the offline icon.
            if (database != null && !database.isEmpty()) {
                imageId = database.isUnlocked() ? R.drawable.shutdown_online :
                        R.drawable.shutdown_offline;
            } else {
                imageId = R.drawable.shutdown_offline;
            }
            button.setImageResource(imageId);
        }
    }

    private void togglePower(DeviceType type) {
        // Does nothing for an absent or empty code set. Otherwise the unlocked flag is flipped in
        // memory and the new value goes to DeviceStorage.saveCodeSetEnabled; e.g. an unlocked TV
        // set becomes locked and is saved as false.
        IrCodeDatabase database = irConfiguration.getCodeSet(type);
        if (database != null && !database.isEmpty()) {
            boolean unlocked = database.isUnlocked();
            database.setUnlocked(!unlocked);
            DeviceStorage.saveCodeSetEnabled(context, type, !unlocked);
            interstitialPending.set(true);
        }
    }

    private void openDeviceSelection(String deviceTypeName) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle arguments = new Bundle();
        // request_device_type tells the selection screen which type it is choosing for, and the
        // boolean under the same name makes that type's toggle start checked.
        arguments.putString("request_device_type", deviceTypeName);
        arguments.putBoolean(deviceTypeName, true);

        Fragment deviceSelectionFragment = new IrDeviceSelectionFragment(context);
        // The target lets the selection screen call connectDevice on this instance.
        deviceSelectionFragment.setTargetFragment(this, 0);
        deviceSelectionFragment.setArguments(arguments);
        ft.replace(R.id.fragment_container, deviceSelectionFragment);

        // The back stack entry lets the selection screen's popBackStack bring this fragment back.
        // replace removes this view meanwhile, so onCreateView runs again on return.
        ft.addToBackStack("InfraRedDeviceSelectionFragment");

        // Commit the transaction
        ft.commit();
        interstitialPending.set(true);
    }

    private boolean sendPowerOff(DeviceType type) {
        boolean power = false;
        IrCodeDatabase db = irConfiguration.getCodeSet(type);
        if (db != null && !db.isEmpty()) {
            // Only the first power-off command is sent, and the method returns true only when one
            // was sent.
            ArrayList<IrCommand> commands = db.getCommands(KeyCode.KEY_POWEROFF);
            if (commands != null && commands.size() > 0) {
                irController.sendCommand(commands.get(0));
                power = true;
            }
        }
        return power;
    }

    private void deleteDevice(DeviceType type) {
        // Removes the type from the in-memory repository and from device storage, then redraws the
        // labels and icons.
        irConfiguration.removeCodeSet(type);
        DeviceStorage.deleteDeviceData(context, type);
        refreshDevices();
    }

    private void confirm() {
        // Make sure the configuration is active
        if (irConfiguration.refreshActive()) {
            connectService();
            irController.setCodeSource(irConfiguration);

            // Always create a TV device
            connectionService.connectToDevice(TvDevice.create());
        } else {
            disconnectService();
        }
        finishSetup();
    }

    private void connectService() {
        TvDevice tvDevice = connectionService.getCurrentDevice();
        // toggleConnection flips the state, so it is called only when the current device is
        // disconnected; with no current device nothing happens.
        if (tvDevice != null && !tvDevice.isConnected()) {
            connectionService.toggleConnection();
        }
    }

    private void disconnectService() {
        TvDevice tvDevice = connectionService.getCurrentDevice();
        // Mirror of connectService: toggles only when the current device is connected.
        if (tvDevice != null && tvDevice.isConnected()) {
            connectionService.toggleConnection();
        }
    }

    private void resetConfiguration() {
        irConfiguration.clear();
        DeviceStorage.resetDevices(context);
    }

    private void finishSetup() {
        // The interstitial is requested with the application context before the activity finishes.
        if (interstitialPending.get()) {
            AdManager.showInterstitial(context, AdPlacement.IR_SETUP_INTERSTITIAL);
        }
        getActivity().finish();
    }

    @Override
    public void onDownloadCount(Integer count) {
        // The count may arrive after the fragment has left its activity, when getActivity is null,
        // or while the activity is finishing; in both cases it is dropped. Otherwise the label
        // update is posted to the UI thread.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new SetCountRunnable(this, count));
        }
    }
}
