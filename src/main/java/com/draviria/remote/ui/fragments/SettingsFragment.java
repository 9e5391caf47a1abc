/*
 * Builds the settings screen from one of two preference XML files, chosen by premium status, and
 * routes clicks on its entries through a single onPreferenceClick dispatcher that opens the
 * matching dialog. It registers with PremiumManager so a premium purchase restarts
 * TVRemoteActivity. It also registers as a config listener that marks the more-apps, news, help
 * and FAQ entries with a "new" icon when the data source reports updates. The three-argument
 * constructor can carry a dialog tag and an import URI, so onCreate can open the child-safety or
 * import/export dialog at once.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.billing.premium.PremiumManager;
import com.draviria.remote.billing.premium.PremiumStateListener;
import com.draviria.remote.cloud.ConfigListener;
import com.draviria.remote.cloud.ItemType;
import com.draviria.remote.cloud.RemoteDataSource;
import com.draviria.remote.ui.TVRemoteActivity;
import com.draviria.remote.util.AppUtils;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, PremiumStateListener, ConfigListener {
    /**
     * Package-visible so SensorPrefListener can reach it. It is set in the constructor and again
     * in onAttach.
     */
    RemoteApplication app;
    private Preference moreAppsPref;
    private Preference helpPref;
    private Preference newsPref;
    private Preference removeAdsPref;
    private RemoteDataSource dataSource;
    private Preference faqPref;

    /**
     * importUri and dialogTag are set only by the three-argument constructor. An instance built
     * with the no-arg constructor has both null, so no dialog opens automatically.
     */
    private Uri importUri;
    private String dialogTag;

    public SettingsFragment() {
    }

    public SettingsFragment(Context context, String dialog, Uri uri) {
        this.app = (RemoteApplication) context.getApplicationContext();
        this.dialogTag = dialog;
        this.importUri = uri;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so app is set there even when the no-arg constructor was
        // used.
        this.app = (RemoteApplication) activity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Premium status is read once. The XML chosen here stays for this fragment's life, even if
        // the status changes later.
        boolean premium = PremiumManager.getInstance(app).isPremium();
        PremiumManager.getInstance(app).addListener(this);
        addPreferencesFromResource(premium ? R.xml.preferences_pro : R.xml.preferences);
        // These lookups have no null check, so each key must exist in whichever XML was loaded, or
        // a NullPointerException follows.
        findPreference(getString(R.string.settings_key_delete_all_channels)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.settings_key_switch_channel_timeout)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.settings_key_import_export_channel)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.settings_key_child_safety_lock)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.settings_key_child_safety_lock)).setOnPreferenceClickListener(this);

        moreAppsPref = findPreference(getString(R.string.settings_key_more_apps));
        moreAppsPref.setOnPreferenceClickListener(this);

        helpPref = findPreference(getString(R.string.settings_key_help));
        helpPref.setOnPreferenceClickListener(this);

        newsPref = findPreference(getString(R.string.settings_key_news));
        newsPref.setOnPreferenceClickListener(this);

        faqPref = findPreference(getString(R.string.settings_key_faq));
        faqPref.setOnPreferenceClickListener(this);

        // The remove-ads entry is looked up only for non-premium users. The null check lets the
        // free XML leave it out.
        if (!premium) {
            removeAdsPref = findPreference(getString(R.string.settings_key_remove_ads));
            if (removeAdsPref != null) {
                removeAdsPref.setOnPreferenceClickListener(this);
            }
        }
        setupSensor();
        setupAbout();

        // Tags are matched without regard to case. The import/export dialog opens only when a URI
        // came with the tag; otherwise nothing opens.
        if("preference_child_safety_dialog".equalsIgnoreCase(dialogTag)) {
            showChildSafetyDialog();
        } else if("preference_import_export_dialog".equalsIgnoreCase(dialogTag)){
            if(importUri != null) {
                showImportExportDialog(importUri);
            }
        }

        // The config fetch starts last, after the four preference fields used by onConfigLoaded
        // have been assigned.
        dataSource = app.getDataStore();
        dataSource.fetchConfig(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // android.R.id.list is the list that PreferenceFragment uses. The null check covers
        // layouts that lack it.
        final View list = view.findViewById(android.R.id.list);
        if (list != null) {
            list.setVerticalScrollBarEnabled(false);
        }
    }

    private void setupSensor() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Preference sensor = findPreference(getString(R.string.settings_key_sensor));
        // Without an accelerometer, the sensor entry is removed from the screen and no listener is
        // attached.
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            getPreferenceScreen().removePreference(sensor);
        } else {
            sensor.setOnPreferenceChangeListener(new SensorPrefListener(this));
        }
    }

    private void setupAbout() {
        Preference about = findPreference(getString(R.string.settings_key_about));
        // The summary string takes the version name as its format argument.
        about.setSummary(getString(R.string.settings_fragment_about_summary, AppUtils.getAppVersionName(app)));
        about.setOnPreferenceClickListener(this);
        if (PremiumManager.getInstance(app).isPremium()) {
            // Preference icons need Honeycomb or later. Older versions get " PRO" appended to the
            // title instead.
            if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
                about.setIcon(R.drawable.pro_app_indicator_settings);
            } else {
                about.setTitle((String) about.getTitle() + " PRO");
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Keys are compared in order, and only the first match in this chain runs.
        if (preference.getKey().equals(getString(R.string.settings_key_delete_all_channels))) {
            showDeleteChannelDialog();
        } else if (preference.getKey().equals(getString(R.string.settings_key_switch_channel_timeout))) {
            showTimeoutDialog();
        } else if (preference.getKey().equals(getString(R.string.settings_key_import_export_channel))) {
            showImportExportDialog(null);
        } else if (preference.getKey().equals(getString(R.string.settings_key_child_safety_lock))) {
            showChildSafetyDialog();
        } else if (preference.getKey().equals(getString(R.string.settings_key_about))) {
            showAboutDialog();
        } else if(preference.getKey().equals(getString(R.string.settings_key_more_apps))) {
            showMoreAppsDialog();
        } else if(preference.getKey().equals(getString(R.string.settings_key_help))) {
            showHelpDialog();
        } else if(preference.getKey().equals(getString(R.string.settings_key_news))) {
            showNewsDialog();
        } else if(preference.getKey().equals(getString(R.string.settings_key_faq))) {
            showFaqDialog();
        }

        // This check is outside the chain and runs on every click, but only the remove-ads key
        // matches it. True is returned for every key.
        if(preference.getKey().equals(getString(R.string.settings_key_remove_ads))) {
            removeAds();
        }

        return true;
    }

    private void removeAds() {
        // Records a billing event before starting the purchase flow on the hosting activity.
        Analytics.trackBilling();
        PremiumManager.getInstance(app).purchasePremium(getActivity());
    }

    @Override
    public void onConfigLoaded() {
        // Help is paired with the video item type. Each entry gets the new-indicator icon when
        // isItemUpdated is true, and has its icon cleared when it is false.
        setNewIndicator(moreAppsPref, ItemType.ITEM_TYPE_APP);
        setNewIndicator(newsPref, ItemType.ITEM_TYPE_NEWS);
        setNewIndicator(helpPref, ItemType.ITEM_TYPE_VIDEO);
        setNewIndicator(faqPref, ItemType.ITEM_TYPE_FAQ);
    }

    @Override
    public void onConfigFailed() {

    }

    private void setNewIndicator(Preference preference, ItemType type) {
        if(dataSource.isItemUpdated(type)) {
            preference.setIcon(R.drawable.new_indicator_settings);
        } else {
            preference.setIcon(null);
        }
    }

    private void showNewsDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Grid-style dialogs get the application context and a frameless dimmed style, and are
        // shown through an explicit transaction.
        DialogFragment dialog = new NewsFragment(getActivity().getApplicationContext());
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ParseDialogDimTheme);
        dialog.show(ft, "HelpFragment");
    }

    private void showMoreAppsDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        DialogFragment dialog = new MoreAppsFragment(getActivity().getApplicationContext());
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ParseDialogDimTheme);
        dialog.show(ft, "HelpFragment");
    }

    private void showHelpDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        DialogFragment dialog = new HelpFragment(getActivity().getApplicationContext());
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ParseDialogDimTheme);
        dialog.show(ft, "HelpFragment");
    }

    private void showFaqDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        DialogFragment dialog = new FaqFragment(getActivity().getApplicationContext());
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ParseDialogDimTheme);
        dialog.show(ft, "FAQFragment");
    }

    private void showChildSafetyDialog() {
        // The child-safety, delete and timeout dialogs receive the activity itself and are shown
        // straight through the FragmentManager with their own dialog theme.
        ChildSafetyPinDialog dialog = new ChildSafetyPinDialog(getActivity());
        dialog.show(getFragmentManager(), "CHILD_SAFETY_PIN_DIALOG");
    }

    private void showImportExportDialog(Uri uri) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // uri is null when the dialog is opened from the settings entry, and carries the import
        // source when it is passed in through the constructor.
        DialogFragment dialog = new ImportExportDialog(getActivity().getApplicationContext(), uri);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogDimTheme);
        dialog.show(ft, "ImportExportFragment");
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }

    private void showDeleteChannelDialog() {
        DeleteChannelDialog dialog = new DeleteChannelDialog(getActivity());
        dialog.show(getFragmentManager(), "DELETE_CHANNEL_DIALOG");
    }

    private void showAboutDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        DialogFragment dialog = new AboutDialogFragment(getActivity());
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ParseDialogDimTheme);
        dialog.show(ft, "ABOUT_DIALOG");
    }

    private void showTimeoutDialog() {
        ChannelTimeoutDialog dialog = new ChannelTimeoutDialog(getActivity());
        dialog.show(getFragmentManager(), "SET_INFO_TIMEOUT_DIALOG");
    }

    @Override
    public void onPurchaseSuccess(String productId) {
        // Only this product id triggers the restart. CLEAR_TOP clears any activities above an
        // existing TVRemoteActivity in its task. NEW_TASK lets an Intent built from the
        // application context start an activity.
        if("feature_premium_app".equals(productId)) {
            Intent i = new Intent(app, TVRemoteActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    public void onPurchaseFailure(String productId) {

    }

    @Override
    public void onRestoreSuccess(String productId) {

    }

    @Override
    public void onRestoreFailure(String productId) {

    }
}
