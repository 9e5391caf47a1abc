/*
 * Drives the main remote-control screen. It wires the screen's buttons to key listeners or to its
 * own click handlers, loads channel rows from ChannelProvider into a grid, and slides two move
 * pads in and out or swaps the content for a multi-touch panel. Each dialog or child activity it
 * opens first calls showBlurredBackground; onDismiss or onActivityResult removes that background
 * again. The flags movePadsOpen and multiTouchShown are shared by the click, back and overlay
 * methods, so only one of the two overlays is up at a time. Listeners registered in onCreate are
 * removed in onDestroy, and work started in onStart is undone in onStop.
 */
package com.draviria.remote.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.draviria.remote.R;
import com.draviria.remote.RemoteApplication;
import com.draviria.remote.ads.AdManager;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.apps.AppStore;
import com.draviria.remote.billing.premium.PremiumManager;
import com.draviria.remote.billing.premium.PremiumStateListener;
import com.draviria.remote.cloud.ConfigListener;
import com.draviria.remote.cloud.ItemType;
import com.draviria.remote.cloud.RemoteDataSource;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.ir.codes.IrController;
import com.draviria.remote.ui.fragments.AdDialogFragment;
import com.draviria.remote.ui.fragments.AppLaunchFragment;
import com.draviria.remote.ui.fragments.ChannelEditDialogFragment;
import com.draviria.remote.ui.fragments.ChannelZapDialogFragment;
import com.draviria.remote.ui.fragments.TutorialFragment;
import com.draviria.remote.ui.fragments.TvSelectionDialog;
import com.draviria.remote.ui.fragments.VolumeKeyListener;
import com.draviria.remote.ui.keys.BrightnessController;
import com.draviria.remote.ui.keys.ChannelKeyListener;
import com.draviria.remote.ui.keys.MediaKeyListener;
import com.draviria.remote.ui.keys.RemoteKeyListener;
import com.draviria.remote.provider.ChannelProvider;
import com.draviria.remote.service.DeviceListener;
import com.draviria.remote.util.AppUtils;
import com.draviria.remote.util.BitmapSizeCache;
import com.draviria.remote.util.ChildSafetyPrefs;
import com.draviria.remote.ui.views.MultiTouchPanel;
import com.draviria.remote.ui.views.RepeatImageButton;

import java.util.List;

/**
 * Serves as its own callback for the channel loader, dialog dismissal, clicks and long clicks,
 * premium restore results, remote config loading and device connection events. contentView,
 * backgroundView, blurrer, smartBar and remoteController are not declared here, so they are
 * inherited from BaseActivity.
 */
public class TVRemoteActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks, DialogInterface.OnDismissListener,
        View.OnClickListener, View.OnLongClickListener, PremiumStateListener, ConfigListener, DeviceListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so the
     * four values must stay distinct.
     */
    private static final int REQUEST_PREFERENCES = 123;
    private static final int REQUEST_SOURCE_PICKER = 234;
    private static final int REQUEST_SETUP_TV = 345;
    private static final int REQUEST_TUTORIAL = 456;

    private ImageButton movePadRightButton;
    private VolumeKeyListener volumeKeyListener;
    private CursorAdapter channelAdapter;
    private GridView channelGrid;
    /**
     * Cached slide distance of both pads in pixels; zero means it has not been computed yet (see
     * getPadSlideDistance).
     */
    private int movePadOffset;
    /**
     * Measured width of the right shadow view, cached on first use; subtracted twice from the
     * slide distance.
     */
    private int shadowWidth;
    /**
     * Duration of every pad animation in milliseconds, parsed from a string resource in onCreate.
     */
    private int movePadTimeout;
    private MultiTouchPanel multiTouchPanel;
    private Button optionButton;
    private View newChannelButton;
    private View sourceButton;
    private ImageButton powerButton;
    private View multiTouchBackground;
    private View openMovePadRightButton;
    private View sendTextButton;
    private View clearTextButton;
    private EditText smartEditText;
    private ImageButton childSafetyLockButton;
    private ImageButton quickLaunchOne;
    private ImageButton quickLaunchTwo;
    private ImageButton quickLaunchThree;
    private ImageButton quickLaunchFour;
    private AppStore appShortcutStore;
    private IrController irController;
    private View shadowBottom;
    /**
     * Cursor last delivered by the channel loader, or null after a loader reset; hasChannels reads
     * it to decide whether the channel zap dialog may open.
     */
    Cursor channelCursor;
    private RemoteDataSource dataSource;
    /**
     * True from the moment the pad open animations start until closeMovePads runs; it is set
     * before the animations finish.
     */
    private boolean movePadsOpen = false;
    /**
     * True while the multi-touch panel is shown or waiting for the blur fade; it gates
     * onOverlayFaded, closeMultiTouch and back handling.
     */
    private boolean multiTouchShown = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the delayed startup check runs on the UI thread.
     */
    private final Handler handler = new Handler();
    View movePadLeft;
    View movePadRight;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw-typed callback always receives a Cursor here, because onCreateLoader returns a
        // CursorLoader; the cast forwards it to the typed handler.
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is added before init(), so the activity is already registered when
        // PremiumManager starts its work; onDestroy removes it and disposes the manager.
        PremiumManager.getInstance(this).addListener(this);
        PremiumManager.getInstance(this).init();

        setContentView(R.layout.remote_main);

        contentView = findViewById(R.id.main_layout);
        dataSource = ((RemoteApplication) getApplicationContext()).getDataStore();
        irController = ((RemoteApplication) getApplicationContext()).getIrController();
        appShortcutStore = ((RemoteApplication) getApplicationContext()).getAppStore();

        // With blur support the content view keeps a low-quality drawing cache for its whole life;
        // without it, openMultiTouch enables the cache only when needed and closeMultiTouch
        // releases it.
        if (blurrer.isSupported()) {
            contentView.setDrawingCacheEnabled(true);
            contentView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        }

        backgroundView = findViewById(R.id.blur_image_holder);
        multiTouchBackground = findViewById(R.id.multitouch_background);
        // Integer.valueOf throws NumberFormatException if the resource does not hold a plain
        // integer string.
        movePadTimeout = Integer.valueOf(getString(R.string.movepad_open_timeout));

        // Makes onDeviceFound, onConnectionLost and onDisconnected update the power icon; paired
        // with removeListener in onDestroy.
        remoteController.addListener(this);

        movePadLeft = findViewById(R.id.movepad_left);
        movePadRight = findViewById(R.id.movepad_right);

        newChannelButton = findViewById(R.id.main_control_panel_new_chanel_button);
        newChannelButton.setOnClickListener(this);

        optionButton = (Button) findViewById(R.id.main_control_panel_option_button);
        optionButton.setOnClickListener(this);

        sourceButton = findViewById(R.id.main_control_panel_source_button);
        sourceButton.setOnClickListener(this);
        // Long press on the source button switches to smart mode when connected (see onLongClick).
        sourceButton.setOnLongClickListener(this);

        powerButton = (ImageButton) findViewById(R.id.main_control_panel_power_button);
        powerButton.setOnClickListener(this);
        powerButton.setOnLongClickListener(this);

        openMovePadRightButton = findViewById(R.id.open_movepad_right_button);
        openMovePadRightButton.setOnClickListener(this);

        childSafetyLockButton = (ImageButton) findViewById(R.id.child_safety_lock);
        childSafetyLockButton.setOnClickListener(this);
        childSafetyLockButton.setOnLongClickListener(this);

        sendTextButton = findViewById(R.id.button_send_text);
        sendTextButton.setOnClickListener(this);

        clearTextButton = findViewById(R.id.button_clear_text);
        clearTextButton.setOnClickListener(this);

        smartEditText = (EditText) findViewById(R.id.smart_edit_text);

        movePadRightButton = (ImageButton) findViewById(R.id.movepad_button_right);
        movePadRightButton.setOnClickListener(this);
        movePadRightButton.setOnLongClickListener(this);

        shadowBottom = findViewById(R.id.shaddow_bottom);

        // channel_info also gets a ChannelKeyListener click handler in bindChannelKeys; only its
        // long press comes here, to open the channel zap dialog.
        findViewById(R.id.channel_info).setOnLongClickListener(this);

        // Starts loader id 1; onCreateLoader builds the query and onLoadFinished hands the cursor
        // to channelAdapter.
        getLoaderManager().initLoader(1, null, this);

        multiTouchPanel = (MultiTouchPanel) findViewById(R.id.multitouch_panel);

        channelGrid = (GridView) findViewById(R.id.channel_grid);
        BitmapSizeCache bitmapCache = ((RemoteApplication) getApplicationContext()).getMemoryCache();
        // The adapter starts without a cursor; onCursorLoaded and onLoaderReset swap the current
        // one in or out.
        channelAdapter = new ChannelGridAdapter(this, null, bitmapCache);
        channelGrid.setAdapter(channelAdapter);
        channelGrid.setOnItemClickListener(new ChannelClickListener(this));
        channelGrid.setOnItemLongClickListener(new ChannelLongClickListener(this));

        quickLaunchOne = (ImageButton) findViewById(R.id.quick_lauch_app_one);
        quickLaunchOne.setOnClickListener(this);
        quickLaunchOne.setOnLongClickListener(this);
        quickLaunchTwo = (ImageButton) findViewById(R.id.quick_lauch_app_two);
        quickLaunchTwo.setOnClickListener(this);
        quickLaunchTwo.setOnLongClickListener(this);
        quickLaunchThree = (ImageButton) findViewById(R.id.quick_lauch_app_three);
        quickLaunchThree.setOnClickListener(this);
        quickLaunchThree.setOnLongClickListener(this);
        quickLaunchFour = (ImageButton) findViewById(R.id.quick_lauch_app_four);
        quickLaunchFour.setOnClickListener(this);
        quickLaunchFour.setOnLongClickListener(this);

        // These binders need the views already inflated; bindMultiTouch also needs
        // multiTouchPanel, which is assigned above.
        bindChannelKeys();
        bindVolumeKeys();
        bindRemoteKeys();
        bindMultiTouch();

        // Must follow the adapter's creation, since it casts channelAdapter to ChannelGridAdapter.
        applyChannelInfoSetting();
        updateLockIcon();

        // Shared by the channel zap, channel edit and TV selection dialogs created later.
        volumeKeyListener = new VolumeKeyListener(remoteController);

        // Only a fresh launch schedules the startup check; a recreated activity
        // (savedInstanceState not null) skips it, so the tutorial or import is not triggered
        // again.
        if (savedInstanceState == null) {
            scheduleAutoDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reapplies the banner setup and shows the bottom shadow only for non-premium
        // users, then schedules the startup check again.
        setupAds(contentView, AdPlacement.MAIN_SCREEN_BANNER);
        shadowBottom.setVisibility(PremiumManager.getInstance(this).isPremium() ? View.GONE : View.VISIBLE);
        scheduleAutoDialog();
    }

    private void scheduleAutoDialog() {
        // The delay in milliseconds comes from a string resource; Integer.valueOf fails on
        // non-numeric text.
        handler.postDelayed(new StartupCheckRunnable(this),
                Integer.valueOf(getString(R.string.auto_dialog_delay)));
    }

    /**
     * Either opens the tutorial or handles a pending import, never both; the isFinishing check
     * matters because the delayed run can land after the activity began finishing.
     */
    final void checkStartup() {
        if (needsTutorial()) {
            if (!isFinishing()) {
                openTutorial();
            }
        } else {
            handleImportIntent(getIntent());
        }
    }

    /**
     * Enables the text field and its send and clear buttons only when a current device exists and
     * reports itself available; each view is null-checked before use.
     */
    public void refreshControls() {
        if (smartEditText != null) {
            smartEditText.setEnabled(!isTvUnavailable());
        }
        if (sendTextButton != null) {
            sendTextButton.setEnabled(!isTvUnavailable());
        }
        if (clearTextButton != null) {
            clearTextButton.setEnabled(!isTvUnavailable());
        }
    }

    /**
     * The tutorial screen covers two cases: the tutorial flag is set, or the cookie policy has not
     * been shown yet.
     */
    private boolean needsTutorial() {
        return TutorialFragment.shouldShowTutorial(this)
                || !AppUtils.isCookiePolicyShown(this);
    }

    private void handleImportIntent(Intent intent) {
        // Only an intent with a data URI triggers an import; that URI goes to the preferences
        // screen's import/export dialog.
        if (intent != null && intent.getData() != null) {
            // An intent relaunched from the recent-apps list carries
            // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY; skipping it keeps an old import from running
            // again.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                    == 0) {
                openPreferences("preference_import_export_dialog", intent.getData());
                Analytics.trackChannelImport();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the multi-touch panel first, then open move pads, and only when neither was
        // open falls through to the default behaviour.
        if (multiTouchShown) {
            closeMultiTouch();
        } else if (!closeOverlayIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The installed apps are reloaded on every start, then the quick-launch icons are redrawn
        // from the mapping kept in appShortcutStore.
        appShortcutStore.loadInstalledApps();
        refreshQuickLaunchIcons();
        Analytics.onActivityStart(this);
        // onResumeConnection() here is paired with cancelScheduledTask() in onStop. The smart bar
        // pause below is paired the same way.
        remoteController.onResumeConnection();
        // The smart-pad icon shows the active variant while the smart bar is shown.
        movePadRightButton.setImageResource(getSmartIconResource());
        smartBar.setBarEnabled(false);
        // onConfigLoaded is called back when the fetch succeeds and refreshes the settings icon.
        dataSource.fetchConfig(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteController.cancelScheduledTask();
        Analytics.onActivityStop(this);
        // Re-enables the smart bar that onStart disabled while this screen is visible.
        smartBar.setBarEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Interstitials are requested again on each resume; the IR setup one only while the IR
        // controller reports it is ready.
        AdManager.loadInterstitial(this, R.string.tab_tv_discovery_failed_interstitial,
                AdPlacement.TV_DISCOVERY_FAILED_INTERSTITIAL);
        if (irController.isReady()) {
            AdManager.loadInterstitial(this, R.string.tab_ir_setup_interstitial,
                    AdPlacement.IR_SETUP_INTERSTITIAL);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate, then drops loaded interstitials.
        remoteController.removeListener(this);
        PremiumManager.getInstance(this).removeListener(this);
        PremiumManager.getInstance(this).dispose();
        AdManager.clearInterstitials(this);
    }

    final boolean isChannelSwitchEnabled() {
        // Reads the channel-switch preference, false when never set; showChannelZap passes it to
        // the zap dialog.
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.settings_key_switch_chanel),
                        false);
    }

    private void applyChannelInfoSetting() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Channel info is shown by default (true) until the user turns the preference off.
        boolean infoVisible = prefs.getBoolean(getString(R.string.settings_key_show_chanel_info), true);
        ((ChannelGridAdapter) channelAdapter).setShowInfo(infoVisible);
    }

    private void updateLockIcon() {
        // The lock shows as active exactly when a child-safety PIN is stored.
        if (ChildSafetyPrefs.hasPinCode(this)) {
            childSafetyLockButton.setImageResource(R.drawable.lock_active);
        } else {
            childSafetyLockButton.setImageResource(R.drawable.lock_inactive);
        }
    }

    public void refreshChannelInfo() {
        applyChannelInfoSetting();
        // invalidateViews redraws the visible grid cells so the new show-info flag takes effect
        // without reloading the cursor.
        channelGrid.invalidateViews();
    }

    private void updatePowerIcon() {
        // Picks the online or offline power icon from the controller's current connection state.
        if (remoteController.isConnected()) {
            powerButton.setImageResource(R.drawable.shutdown_online);
        } else {
            powerButton.setImageResource(R.drawable.shutdown_offline);
        }
    }

    private void powerOff() {
        remoteController.sendPowerOff();
    }

    private void startSmartBar() {
        smartBar.show();
    }

    private void stopSmartBar() {
        smartBar.hide();
    }

    /**
     * Returns true only when the move pads were open and have been closed; the multi-touch panel
     * is handled separately in onBackPressed.
     */
    final boolean closeOverlayIfOpen() {
        boolean hasOpen = false;
        if (movePadsOpen) {
            closeMovePads();
            hasOpen = true;
        }
        return hasOpen;
    }

    private void refreshQuickLaunchIcons() {
        loadQuickLaunchIcon(quickLaunchOne);
        loadQuickLaunchIcon(quickLaunchTwo);
        loadQuickLaunchIcon(quickLaunchThree);
        loadQuickLaunchIcon(quickLaunchFour);
    }

    private void loadQuickLaunchIcon(ImageButton button) {
        // The button's resource entry name (for example quick_lauch_app_one) is the key under
        // which appShortcutStore keeps the mapped app.
        String buttonId = getResources().getResourceEntryName(button.getId());
        if (!TextUtils.isEmpty(buttonId)) {
            ApplicationInfo app = appShortcutStore.getSelectedApp(buttonId);
            // With no mapped app the button keeps whatever drawable it currently has.
            if (app != null) {
                button.setImageDrawable(app.loadIcon(getPackageManager()));
            }
        }
    }

    private void openMovePads() {
        // Closing the multi-touch panel first keeps the two overlays from being shown at once.
        if (multiTouchShown) {
            closeMultiTouch();
        }
        animateLeftPadOpen();
        animateRightPadOpen();
        movePadsOpen = true;
    }

    private void closeMovePads() {
        animateLeftPadClose();
        animateRightPadClose();
        movePadsOpen = false;
    }

    private void animateLeftPadOpen() {
        // Opening the left pad empties the text field and re-evaluates which text controls are
        // enabled for the current device.
        clearText();
        refreshControls();
        // A hardware layer is set for the animation; the attached listener is named for resetting
        // that layer.
        movePadLeft.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The left pad moves right by the slide distance; AnticipateInterpolator pulls it back
        // slightly before it moves.
        ObjectAnimator animator = ObjectAnimator.ofFloat(movePadLeft, "translationX",
                new float[]{0, getPadSlideDistance()}).setDuration(movePadTimeout);
        animator.addListener(new LeftPadOpenLayerResetListener(this));
        animator.setInterpolator(new AnticipateInterpolator());
        animator.start();
    }

    private float getPadSlideDistance() {
        // computed lazily and cached
        if (movePadOffset == 0) {
            if (shadowWidth == 0) {
                shadowWidth = findViewById(R.id.shaddow_right).getMeasuredWidth();
            }
            movePadOffset = movePadLeft.getMeasuredWidth()
                    - movePadRightButton.getMeasuredWidth()
                    - shadowWidth
                    - shadowWidth + 1;
        }
        return movePadOffset;
    }

    private void animateLeftPadClose() {
        movePadLeft.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Reverses the open animation, from the slide distance back to zero; OvershootInterpolator
        // lets the pad pass its rest position briefly.
        ObjectAnimator animator = ObjectAnimator.ofFloat(movePadLeft, "translationX",
                new float[]{getPadSlideDistance(), 0}).setDuration(movePadTimeout);
        animator.addListener(new LeftPadCloseLayerResetListener(this));
        // The soft keyboard for the text field is hidden as the left pad closes.
        AppUtils.hideKeyboard(getApplicationContext(), smartEditText);
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
    }

    private void animateRightPadOpen() {
        // Drops focus from the text field before the right pad slides.
        smartEditText.clearFocus();
        movePadRight.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The right pad moves left, the negated distance, so both pads slide toward each other by
        // the same amount.
        ObjectAnimator animator = ObjectAnimator.ofFloat(movePadRight, "translationX",
                new float[]{0, -getPadSlideDistance()}).setDuration(movePadTimeout);
        animator.addListener(new RightPadOpenLayerResetListener(this));
        animator.setInterpolator(new AnticipateInterpolator());
        animator.start();
    }

    private void animateRightPadClose() {
        movePadRight.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Returns the right pad from the negative offset to zero.
        ObjectAnimator animator = ObjectAnimator.ofFloat(movePadRight, "translationX",
                new float[]{-getPadSlideDistance(), 0}).setDuration(movePadTimeout);
        animator.addListener(new RightPadCloseLayerResetListener(this));
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
    }

    /**
     * Without blur, the screen is copied from the drawing cache into a bitmap and set as the
     * static background behind the panel. Then the content is hidden. With blur, showBlurredBackground()
     * runs instead, and onOverlayFaded shows the panel later.
     */
    @SuppressLint("NewApi")
    private void openMultiTouch() {
        // The flag is set before either branch, so a second call does nothing until
        // closeMultiTouch resets it.
        if (!multiTouchShown) {
            multiTouchShown = true;
            if (!blurrer.isSupported()) {
                Analytics.trackMultiTouchOpen();
                contentView.setDrawingCacheEnabled(true);
                contentView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
                // The drawing cache was enabled just above, and getDrawingCache gives the current
                // screen image that becomes the panel's backdrop.
                Bitmap b = Bitmap.createBitmap(contentView.getDrawingCache());
                contentView.buildDrawingCache();

                // setBackground exists only from Jelly Bean on; older versions take the deprecated
                // setBackgroundDrawable.
                if (AppUtils.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN) {
                    multiTouchBackground.setBackgroundDrawable(new BitmapDrawable(b));
                } else {
                    multiTouchBackground.setBackground(new BitmapDrawable(getResources(), b));
                }
                // The content is hidden so only the panel over the captured image stays visible.
                contentView.setVisibility(View.GONE);
                multiTouchPanel.setVisibility(View.VISIBLE);
                Analytics.trackMultiTouchOpen();
            } else  {
                showBlurredBackground();
            }
        }
    }

    @Override
    protected void onOverlayFaded() {
        if (multiTouchShown) {
            multiTouchPanel.setVisibility(View.VISIBLE);
            Analytics.trackMultiTouchOpen();
        }
    }

    @SuppressLint("NewApi")
    private void closeMultiTouch() {
        // Does nothing when the panel is not shown, so back handling and pad opening can call it
        // freely.
        if (multiTouchShown) {
            // With blur, the blurred background is removed for the screen that reappears. Without
            // blur, the drawing cache enabled in openMultiTouch is released.
            if (blurrer.isSupported()) {
                removeBlurredBackground();
            } else {
                contentView.destroyDrawingCache();
                contentView.setDrawingCacheEnabled(false);
            }
            contentView.setVisibility(View.VISIBLE);
            multiTouchPanel.setVisibility(View.GONE);
            // The captured image is cleared from the backdrop with the same API-level split used
            // when it was set.
            if (AppUtils.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN) {
                multiTouchBackground.setBackgroundDrawable(null);
            } else {
                multiTouchBackground.setBackground(null);
            }
            multiTouchShown = false;
        }
    }

    private void updateChildSafety() {
        // The stored PIN and its pre- and post-enter flags are sent together to the controller as
        // digits.
        String code = ChildSafetyPrefs.getPinCode(this);
        boolean preEnter = ChildSafetyPrefs.isPreEnter(this);
        boolean postEnter = ChildSafetyPrefs.isPostEnter(this);
        remoteController.sendDigits(code, preEnter, postEnter);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.main_control_panel_new_chanel_button:
                showChannelEditor(null);
                break;
            case R.id.main_control_panel_option_button:
                openPreferences(null, null);
                break;
            case R.id.main_control_panel_source_button:
                // If not connected or the current device is unavailable, the source picker screen
                // opens; otherwise the RSS key is sent and the move pads open. The isConnected
                // check runs first, so getCurrentDevice is used only when connected.
                if (!remoteController.isConnected() || !remoteController.getCurrentDevice().isAvailable()) {
                    openSourceActivity();
                } else {
                    remoteController.sendRss();
                    openMovePads();
                }
                break;
            case R.id.main_control_panel_power_button:
                // With IR ready, the TV selection dialog opens; otherwise the connection screen
                // opens on its discovery fragment.
                if (irController.isReady()) {
                    showTvSelection();
                } else {
                    showTvConnection("TVDiscoveryFragment");
                }
                break;
            case R.id.quick_lauch_app_one:
            case R.id.quick_lauch_app_two:
            case R.id.quick_lauch_app_three:
            case R.id.quick_lauch_app_four:
                handleQuickLaunch(v);
                break;
            case R.id.child_safety_lock:
                // With a PIN stored, a click sends it to the TV; without one, the preferences open
                // on the child-safety dialog.
                if (ChildSafetyPrefs.hasPinCode(this)) {
                    updateChildSafety();
                } else {
                    openPreferences("preference_child_safety_dialog", null);
                }
                break;
            case R.id.button_send_text:
                sendText();
                break;
            case R.id.button_clear_text:
                clearText();
                break;
            case R.id.movepad_button_right:
                if (movePadsOpen) {
                    closeMovePads();
                } else {
                    openMovePads();
                }
                break;
            case R.id.open_movepad_right_button:
                // The same button toggles the multi-touch panel, and closes the move pads before
                // opening it.
                if (multiTouchShown) {
                    closeMultiTouch();
                } else {
                    if (movePadsOpen) {
                        closeMovePads();
                    }
                    openMultiTouch();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPurchaseSuccess(String skuInfo) {

    }

    @Override
    public void onPurchaseFailure(String skuInfo) {

    }

    @Override
    public void onRestoreSuccess(String skuInfo) {
        // Only the premium SKU matters here; ads are set up again and the bottom shadow is hidden.
        // Other SKUs are ignored.
        if ("feature_premium_app".equals(skuInfo)) {
            setupAds(contentView, AdPlacement.MAIN_SCREEN_BANNER);
            shadowBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRestoreFailure(String skuInfo) {
        // A failed premium restore sets up ads again and shows the bottom shadow.
        if ("feature_premium_app".equals(skuInfo)) {
            setupAds(contentView, AdPlacement.MAIN_SCREEN_BANNER);
            shadowBottom.setVisibility(View.VISIBLE);
        }
    }

    private void handleQuickLaunch(View v) {
        // A mapped app is launched; an empty slot opens the app picker for that button's key.
        String buttonId = getResources().getResourceEntryName(v.getId());
        if (!TextUtils.isEmpty(buttonId)) {
            ApplicationInfo app = appShortcutStore.getSelectedApp(buttonId);
            if (app != null) {
                launchApp(app);
            } else {
                showAppPicker(buttonId);
            }
        }
    }

    /**
     * Returns true only when a mapping existed and was removed; false lets the long press fall
     * through as unhandled.
     */
    private boolean clearQuickLaunch(View v) {
        boolean show = false;
        String buttonId = getResources().getResourceEntryName(v.getId());
        if (!TextUtils.isEmpty(buttonId)) {
            ApplicationInfo app = appShortcutStore.getSelectedApp(buttonId);
            if (app != null) {
                //clear and reset
                appShortcutStore.clearSelectedApp(buttonId);
                ((ImageButton) v).setImageResource(R.drawable.ic_add_app);
                show = true;
            }
        }
        return show;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.main_control_panel_source_button:
                // Long press only acts while connected; otherwise the switch breaks out and
                // onLongClick returns false.
                if (remoteController.isConnected()) {
                    switchToSmartMode();
                    return true;
                }
                break;
            case R.id.main_control_panel_power_button:
                if (remoteController.isConnected()) {
                    // After sending power off, the activity finishes when the current device no
                    // longer reports itself available.
                    powerOff();
                    if (!remoteController.getCurrentDevice().isAvailable()) {
                        finish();
                    }
                    return true;
                }
                break;
            case R.id.quick_lauch_app_one:
            case R.id.quick_lauch_app_two:
            case R.id.quick_lauch_app_three:
            case R.id.quick_lauch_app_four:
                // The long press counts as handled only if clearQuickLaunch removed a mapping.
                return clearQuickLaunch(v);
            case R.id.child_safety_lock:
                openPreferences("preference_child_safety_dialog", null);
                return true;
            case R.id.movepad_button_right:
                // Long press toggles the smart bar: stopping it updates the icon, starting it also
                // finishes this activity.
                if (smartBar.isShown()) {
                    stopSmartBar();
                    movePadRightButton.setImageResource(getSmartIconResource());
                    return true;
                } else {
                    startSmartBar();
                    finish();
                    return true;
                }
            case R.id.channel_info:
                // The zap dialog opens only when connected and the channel cursor has at least one
                // row.
                if (remoteController.isConnected() && hasChannels()) {
                    showChannelZap();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean hasChannels() {
        // False both before the loader delivers a cursor and after a loader reset.
        return (channelCursor != null && channelCursor.getCount() > 0);
    }

    public void switchToSmartMode() {
        // The pads open only if they are closed; the RSS key is sent in either case.
        if (!movePadsOpen) {
            openMovePads();
        }
        remoteController.sendRss();
    }

    private void openSourceActivity() {
        // The blurred background shown here is removed when the picker returns in
        // onActivityResult.
        startActivityForResult(new Intent(this, SourceActivity.class), REQUEST_SOURCE_PICKER);
        showBlurredBackground();
    }

    private void openTutorial() {
        // The result decides whether the activity keeps running; see onActivityResult for
        // REQUEST_TUTORIAL.
        startActivityForResult(new Intent(this, TutorialActivity.class), REQUEST_TUTORIAL);
        showBlurredBackground();
    }

    /**
     * Opens the picker Dialog to choose the app to be mapped to the button.
     *
     * @param buttonId the id of the button
     */
    private void showAppPicker(String buttonId) {
        if (!TextUtils.isEmpty(buttonId)) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            DialogFragment dialog = new AppLaunchFragment(this);
            Bundle args = new Bundle();
            // The picker receives the slot key under extra_button_id so it can store the chosen
            // app for that slot.
            args.putString("extra_button_id", buttonId);
            dialog.setArguments(args);
            dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
            ((AdDialogFragment) dialog).setOnDismissListener(this);
            // The tag ChannelFragment is also used by the channel editor and TV selection dialogs.
            dialog.show(ft, "ChannelFragment");
            showBlurredBackground();
        }
    }

    private void launchApp(ApplicationInfo app) {
        // getLaunchIntentForPackage returns null when the package has no launchable activity, for
        // example after uninstall, and then nothing starts.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app.packageName);
        if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(launchIntent);
        }
    }

    private void showChannelZap() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        DialogFragment dialog = new ChannelZapDialogFragment(this, volumeKeyListener);
        Bundle args = new Bundle();
        // The zap dialog gets the channel-switch preference under extra_show_info_channel.
        args.putBoolean("extra_show_info_channel", isChannelSwitchEnabled());
        dialog.setArguments(args);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
        ((AdDialogFragment) dialog).setOnDismissListener(this);
        dialog.show(ft, "ChannelZapFragment");
        showBlurredBackground();
    }

    /**
     * args may be null; the new-channel button passes null.
     */
    void showChannelEditor(Bundle args) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        DialogFragment dialog = new ChannelEditDialogFragment(this, volumeKeyListener);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
        // Arguments are set before show, as DialogFragment requires.
        dialog.setArguments(args);
        ((AdDialogFragment) dialog).setOnDismissListener(this);
        dialog.show(ft, "ChannelFragment");
        showBlurredBackground();
    }

    private void showTvSelection() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        DialogFragment dialog = new TvSelectionDialog(this, volumeKeyListener);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
        ((AdDialogFragment) dialog).setOnDismissListener(this);
        dialog.show(ft, "ChannelFragment");
        showBlurredBackground();
    }

    /**
     * The action string names the fragment TVConnectionActivity opens, for example
     * TVDiscoveryFragment from the power button.
     */
    public void showTvConnection(String action) {
        Intent intent = new Intent(this, TVConnectionActivity.class);
        intent.putExtra("extra_fragment", action);
        startActivityForResult(intent, REQUEST_SETUP_TV);
        showBlurredBackground();
    }

    private void openPreferences(String actionId, Uri data) {
        Intent intent = new Intent(this, PreferenceActivity.class);
        // The action and data URI are attached only with a non-empty action id; a URI given
        // without an action is dropped.
        if (!TextUtils.isEmpty(actionId)) {
            intent.putExtra("action_open_preference", actionId);
            intent.setData(data);
        }
        startActivityForResult(intent, REQUEST_PREFERENCES);
        showBlurredBackground();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The blurred background is removed on every listed return, because the overlay was shown
        // when the other screen opened.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from preferences also refreshes the settings highlight, the lock icon and
            // the channel info flag, since any of them may have changed there.
            case REQUEST_PREFERENCES:
                removeBlurredBackground();
                updateSettingsIcon();
                updateLockIcon();
                refreshChannelInfo();
                break;
            case REQUEST_SOURCE_PICKER:
            case REQUEST_SETUP_TV:
                removeBlurredBackground();
                break;
            case REQUEST_TUTORIAL:
                // A tutorial that does not return RESULT_OK finishes this activity, so the remote
                // is not used until the tutorial completes; on success a pending import is
                // handled.
                if (resultCode == RESULT_OK) {
                    removeBlurredBackground();
                    handleImportIntent(getIntent());
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void clearText() {
        smartEditText.setText("");
    }

    private void sendText() {
        String text = smartEditText.getText().toString();
        // Empty text is not sent to the controller.
        if (!TextUtils.isEmpty(text)) {
            remoteController.sendText(text);
        }
    }

    private void bindVolumeKeys() {
        // One MediaKeyListener instance handles every volume and media key.
        MediaKeyListener mediaKeyListener = new MediaKeyListener(getApplicationContext());
        findViewById(R.id.vol_up).setOnClickListener(mediaKeyListener);
        findViewById(R.id.vol_down).setOnClickListener(mediaKeyListener);
        findViewById(R.id.vol_mute).setOnClickListener(mediaKeyListener);
        findViewById(R.id.media_key_social).setOnClickListener(mediaKeyListener);
        findViewById(R.id.media_key_search).setOnClickListener(mediaKeyListener);
        findViewById(R.id.media_key_3d).setOnClickListener(mediaKeyListener);
        findViewById(R.id.media_key_emanual).setOnClickListener(mediaKeyListener);
        findViewById(R.id.media_key_psize).setOnClickListener(mediaKeyListener);
        findViewById(R.id.media_key_ad_subt).setOnClickListener(mediaKeyListener);
        View rewind = findViewById(R.id.media_key_rew);
        rewind.setOnClickListener(mediaKeyListener);
        // Only rewind and forward handle long presses.
        rewind.setOnLongClickListener(mediaKeyListener);
        findViewById(R.id.media_key_pause).setOnClickListener(mediaKeyListener);
        View forward = findViewById(R.id.media_key_fwd);
        forward.setOnClickListener(mediaKeyListener);
        forward.setOnLongClickListener(mediaKeyListener);
        findViewById(R.id.media_key_rec).setOnClickListener(mediaKeyListener);
        findViewById(R.id.media_key_play).setOnClickListener(mediaKeyListener);
        findViewById(R.id.media_key_stop).setOnClickListener(mediaKeyListener);
    }

    private void bindRemoteKeys() {
        // One RemoteKeyListener handles navigation, color, menu and guide keys.
        RemoteKeyListener remoteKeyListener = new RemoteKeyListener(getApplicationContext());
        findViewById(R.id.button_smart).setOnClickListener(remoteKeyListener);
        findViewById(R.id.button_tools).setOnClickListener(remoteKeyListener);
        findViewById(R.id.button_return).setOnClickListener(remoteKeyListener);
        findViewById(R.id.button_exit).setOnClickListener(remoteKeyListener);
        findViewById(R.id.button_enter).setOnClickListener(remoteKeyListener);
        findViewById(R.id.arrow_up).setOnClickListener(remoteKeyListener);
        findViewById(R.id.arrow_right).setOnClickListener(remoteKeyListener);
        findViewById(R.id.arrow_down).setOnClickListener(remoteKeyListener);
        findViewById(R.id.arrow_left).setOnClickListener(remoteKeyListener);
        findViewById(R.id.button_red).setOnClickListener(remoteKeyListener);
        findViewById(R.id.button_green).setOnClickListener(remoteKeyListener);
        findViewById(R.id.button_yellow).setOnClickListener(remoteKeyListener);
        findViewById(R.id.button_blue).setOnClickListener(remoteKeyListener);
        findViewById(R.id.channel_key_ch_list).setOnClickListener(remoteKeyListener);
        findViewById(R.id.channel_key_menu).setOnClickListener(remoteKeyListener);
        findViewById(R.id.channel_key_guide).setOnClickListener(remoteKeyListener);
    }

    private void bindChannelKeys() {
        ChannelKeyListener channelKeyListener = new ChannelKeyListener(getApplicationContext());
        findViewById(R.id.channel_key0).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_key1).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_key2).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_key3).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_key4).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_key5).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_key6).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_key7).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_key8).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_key9).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_key_pre_ch).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_key_txt).setOnClickListener(channelKeyListener);
        findViewById(R.id.channel_info).setOnClickListener(channelKeyListener);
        // Channel up and down repeat while held; the listener also gets a callback when a repeat
        // touch ends.
        RepeatImageButton chup = (RepeatImageButton) findViewById(R.id.channel_up);
        chup.setOnClickListener(channelKeyListener);
        chup.setOnRepeatTouchFinishedListener(channelKeyListener);
        RepeatImageButton chdown = (RepeatImageButton) findViewById(R.id.channel_down);
        chdown.setOnClickListener(channelKeyListener);
        chdown.setOnRepeatTouchFinishedListener(channelKeyListener);
    }

    private void bindMultiTouch() {
        // The multi-touch panel feeds its gestures to a BrightnessController that works through
        // remoteController.
        multiTouchPanel.addListener(new BrightnessController(this, remoteController));
    }

    private int getSmartIconResource() {
        return smartBar.isShown() ? R.drawable.quick_smart_button_active : R.drawable.quick_smart_button;
    }

    private boolean hasNewContent() {
        // The settings button is highlighted when any of the app, news or video items is marked
        // updated.
        return dataSource.isItemUpdated(ItemType.ITEM_TYPE_APP)
                || dataSource.isItemUpdated(ItemType.ITEM_TYPE_NEWS)
                || dataSource.isItemUpdated(ItemType.ITEM_TYPE_VIDEO);
    }

    final void updateSettingsIcon() {
        if (hasNewContent()) {
            optionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.settings_highlighted, 0, 0, 0);
        } else {
            optionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.settings, 0, 0, 0);
        }
    }

    @Override
    public void onConfigLoaded() {
        // runOnUiThread runs at once on the UI thread and posts otherwise, so the icon change
        // happens on the UI thread whichever thread delivers the callback.
        runOnUiThread(new SettingsIconUpdateRunnable(this));
    }

    @Override
    public void onConfigFailed() {

    }

    @Override
    public void onDevicesFound(List<TvDevice> devices) {

    }

    @Override
    public void onDeviceFound(TvDevice device) {
        // Each device event only redraws the power icon from the current connection state.
        updatePowerIcon();
    }

    @Override
    public void onConnectionLost() {
        updatePowerIcon();
    }

    @Override
    public void onDisconnected() {
        updatePowerIcon();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries all columns of the channel table, ordered by channel_order, with no selection.
        return new CursorLoader(getApplicationContext(), ChannelProvider.CONTENT_URI, null, null, null, "channel_order");
    }

    public void onCursorLoaded(Loader<Cursor> cursorLoader, Cursor c) {
        channelCursor = c;
        // swapCursor does not close the previous cursor; the loader owns the cursors it delivers.
        channelAdapter.swapCursor(channelCursor);
    }

    @Override
    public void onLoaderReset(Loader arg0) {
        // Clearing the field makes hasChannels false until a new cursor arrives.
        channelCursor = null;
        channelAdapter.swapCursor(channelCursor);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissed dialog removes the blurred background and reloads the quick-launch icons.
        removeBlurredBackground();
        // Icons are reloaded because the dismissed dialog may have been the app picker that
        // changed a mapping.
        refreshQuickLaunchIcons();
    }

    private boolean isTvUnavailable() {
        TvDevice currentDevice = remoteController.getCurrentDevice();
        // A missing current device counts as unavailable, just like one that reports itself
        // unavailable.
        return currentDevice == null || !currentDevice.isAvailable();
    }

}
