/*
 * Remote-control front end that binds to TvConnectionServiceImpl, keeps a list of DeviceListener
 * callbacks and turns each user action into a background task on
 * BackgroundTask.THREAD_POOL_EXECUTOR. The binding result arrives later through
 * TvServiceConnection, which sets tvConnection, registers this object as the "connection_lost"
 * receiver and may call restoreConnection. Until then isConnected returns false and requests
 * another bind. A connection attempt schedules one shared ConnectRunnable every 10 seconds on a
 * single-thread scheduler, and device changes reach listeners on the main thread through
 * postDeviceChange. The listener list is guarded by this object's monitor, which
 * DeviceNotifyRunnable and TvDeviceLoadTask also lock.
 */
package com.draviria.remote.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralteza.AppResourceIds;
import com.draviria.remote.device.DeviceType;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.model.KeyCode;
import com.draviria.remote.util.BackgroundTask;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class exposing API to communicate with the TV.
 * <p/>
 * Internally it keeps performing a connection retry to a device every 10 seconds if connection is
 * lost.
 */
public class TvRemoteManager extends BroadcastReceiver implements RemoteController {

    /** Wake lock tag for the connection retry task. */
    private static final String CONNECTION_RETRY_WAKELOCK_TAG =
            "com.draviria.remote.service."+"CONNECTION_RETRY_WAKELOG_TAG";

    /** Command timeout to use when sending remote key sequences. */
    int commandTimeout;

    /** HDMI switch timeout value. */
    final int hdmiTimeout;

    /** Time to wait before sending HDMI switch command. */
    final int preHdmiTimeout;

    /** Timeout for Open info panel sequence. */
    int switchChannelTimeout;

    /**
     * Used for resources, preferences, service binding and receiver registration; TvDeviceLoadTask
     * and TvServiceConnection read it directly.
     */
    final Context context;

    /** Wake lock for the connection retry task, keeping the CPU running. */
    final PowerManager.WakeLock wakeLock;

    /** Current TV connection  */
    TvConnection tvConnection;

    /** Connection retry task instance */
    private ConnectRunnable connectionTask;

    /** Executor running periodic connection retry task. */
    private ScheduledExecutorService executor;

    /** Handler dealing with the device connection / disconnection */
    private Handler handler;

    /** Connection reception listeners registry.*/
    final ArrayList<DeviceListener> listeners;
    /**
     * The same ServiceConnection instance is passed to bindService and unbindService, because
     * Android matches an unbind to the object given at bind time.
     */
    final private ServiceConnection serviceConnection = new TvServiceConnection(this);

    /** Completion handler for connection retry task. */
    ScheduledFuture<?> scheduledTask;

    /** Semaphore ensuring only one connection thread at a time. */
    private final AtomicBoolean connecting;

    /**
     * Constructor.
     * @param context the context where the manager will be used
     */
    @SuppressWarnings("deprecation")
    public TvRemoteManager(Context context) {
        this.context = context;
        // Each timeout is parsed from a string resource with Integer.valueOf, so a non-numeric
        // resource throws NumberFormatException here; only the switch-channel timeout below
        // catches it.
        commandTimeout = Integer.valueOf(context.getString(AppResourceIds.command_timeout));
        hdmiTimeout = Integer.valueOf(context.getString(AppResourceIds.hdmi_timeout));
        preHdmiTimeout = Integer.valueOf(context.getString(AppResourceIds.pre_hdmi_timeout));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // A stored preference takes precedence. The resource default is parsed before getInt
            // runs, so an unparsable default jumps to the 400 fallback even when a preference
            // value is stored.
            switchChannelTimeout = prefs.getInt(
                    context.getString(AppResourceIds.settings_key_switch_channel_timeout),
                    Integer.valueOf(context.getString(AppResourceIds.info_command_timeout)));
        } catch (NumberFormatException nfe) {
            switchChannelTimeout = 400;
        }
        listeners = new ArrayList<DeviceListener>();
        connecting = new AtomicBoolean(false);
        // A partial wake lock keeps only the CPU running, not the screen.
        wakeLock = ((PowerManager)this.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, CONNECTION_RETRY_WAKELOCK_TAG);
        // A single-thread scheduler runs one ConnectRunnable at a time; schedulePeriodic and
        // restoreConnection create a new one after cancelScheduledTask has shut this one down.
        executor = Executors.newSingleThreadScheduledExecutor();
        // One ConnectRunnable is reused for every attempt; connectToDevice only changes its target
        // before rescheduling it.
        connectionTask = new ConnectRunnable(this);
        // The main-looper handler makes listener callbacks from postDeviceChange run on the main
        // thread, whichever thread calls it.
        handler = new Handler(Looper.getMainLooper());
        // Binding comes last, after every field is set, because the connection callback may call
        // restoreConnection, which uses executor and connectionTask.
        bindTvService();
    }

    /**
     * Binds to the TV connection service.<br/>
     */
    void bindTvService() {
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // TvServiceConnection.onServiceConnected, so tvConnection is still null when this returns.
        context.bindService(new Intent(context, TvConnectionServiceImpl.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Acquires the flag informing that connecting is in progress.
     * @return {@code true} if connection process can begin, false otherwise
     */
    final synchronized boolean acquireConnecting() {
        // Test-and-set under the monitor: the first caller sees false, sets the flag and gets
        // true, and every later caller gets false until releaseConnecting runs. A caller that got
        // true must call releaseConnecting, or no new attempt can start.
        boolean retVal = !connecting.get();
        if (retVal) {
            connecting.set(true);
        }
        return retVal;
    }

    /**
     * Releases the connecting flag.
     */
    final synchronized void releaseConnecting() {
        connecting.set(false);
    }

    @Override
    public void refreshCommandTimeout() {
        if (isConnected()) {
            // Runs only while connected, so a call without a connection changes neither the saved
            // device nor commandTimeout.
            new SaveConnectedTvTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
            TvDevice device = getCurrentDevice();
            // Infra-red devices use the ir_command_timeout resource; every other type, and a null
            // device, uses command_timeout.
            if (device != null && device.isInfraRed()) {
                commandTimeout = Integer.valueOf(context.getString(AppResourceIds.ir_command_timeout));
            } else {
                commandTimeout = Integer.valueOf(context.getString(AppResourceIds.command_timeout));
            }
        }
    }

    /**
     * @return {@code true} if the start behavior is enabled.
     */
    final boolean isStartBehaviorEnabled() {
        // Stays false until saveStartBehavior has stored true, which postDeviceChange does for the
        // first non-null device.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getString(AppResourceIds.settings_key_start_behavior), false);
    }

    /**
     * Tries to reconnect to the TV upon app startup or wake up.
     */
    @SuppressWarnings("deprecation")
    final void restoreConnection() {
        // Does nothing before the service is bound or while a device is already connected.
        if (tvConnection != null && !isConnected()) {
            // cancelScheduledTask calls shutdownNow on the executor, so a new one is created
            // before connectToDevice schedules on it.
            if (executor.isShutdown() || executor.isTerminated()) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            SharedPreferences sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(context);
            // The device type is stored as an enum ordinal and defaults to C_SERIES. The stored
            // number indexes DeviceType.values(), so reordering DeviceType changes which type a
            // saved ordinal restores.
            DeviceType deviceType = DeviceType.values()[sharedPref.getInt(
                    "connected_tv_device_type",
                    DeviceType.C_SERIES.ordinal())];
            // An infra-red device needs no saved name or address.
            if (DeviceType.INFRA_RED.equals(deviceType)) {
                connectToDevice(TvDevice.createInfraRed());
            } else {
                String deviceName = sharedPref.getString(
                        "connected_tv_device_name", null);
                String deviceAddress = sharedPref.getString(
                        "connected_tv_device_address", null);
                // No attempt is scheduled unless both a saved name and a saved address are
                // present.
                if (!TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceAddress)) {
                    connectToDevice(deviceName, deviceAddress, deviceType);
                }
            }
        }
    }

    /**
     * Saves the start behavior.
     */
    @SuppressWarnings("deprecation")
    final void saveStartBehavior() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(context.getString(AppResourceIds.settings_key_start_behavior), true);
        // commit writes synchronously. Nothing in this class resets the flag, so once set it stays
        // true.
        editor.commit();
    }

    @Override
    public void setSwitchChannelTimeout(int switchChannelTimeout) {
        // Changes only the in-memory value; it is not written back to preferences.
        this.switchChannelTimeout = switchChannelTimeout;
    }

    @Override
    public void onResumeConnection() {
        // Acts only after some device has connected before, which is what turns the start
        // behaviour on.
        if (isStartBehaviorEnabled()) {
            if (isConnected()) {
                if (tvConnection != null) {
                    synchronized (this) {
                        // Replays onDeviceFound for the current device, so listeners that
                        // registered while already connected learn which device it is.
                        for (DeviceListener listener : listeners) {
                            listener.onDeviceFound(tvConnection.getConnectedDevice());
                        }
                    }
                }
            } else {
                restoreConnection();
            }
        }
    }

    @Override
    public void cancelScheduledTask() {
        // cancels scheduled connection retry task
        if (scheduledTask != null) {
            // cancel(true) interrupts a retry in progress. scheduledTask stays non-null, so the
            // next schedulePeriodic cancels it again, with no effect, and schedules on a new
            // executor.
            scheduledTask.cancel(true);
            // schedulePeriodic and restoreConnection replace the executor when they find it shut
            // down.
            executor.shutdownNow();
        }
    }

    @Override
    public void unbindTvService() {
        // Unbinds only once the bind callback has set tvConnection; the service's onUnbind then
        // disconnects the TV.
        if (tvConnection != null) {
            context.unbindService(serviceConnection);
        }
    }

    @Override
    public void addListener(DeviceListener listener) {
        synchronized (this) {
            // A listener already in the list (by equals) is not added again, so it gets each
            // callback once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(DeviceListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    @Override
    public void searchDevices() {
        // Results come back in TvDeviceLoadTask.onPostExecute as onDevicesFound.
        new TvDeviceLoadTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void sendChannelNumber(String channelNumber, boolean withInfo) {
        // A null or empty number sends nothing, and so does an unconnected state.
        if (isConnected() && !TextUtils.isEmpty(channelNumber)) {
            // splits the string as a char array
            String[] chars = channelNumber.split("(?!^)");
            // For "123" the split gives {"1","2","3"}; the lookahead skips position 0, so there is
            // no empty leading element. withInfo goes to KeySequenceTask as given.
            new KeySequenceTask(this, withInfo).executeOnExecutor(
                    BackgroundTask.THREAD_POOL_EXECUTOR, chars);
        }
    }

    @Override
    public void sendVolumeUp() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_VOLUP);
        }
    }

    @Override
    public void sendMute() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_MUTE);
        }
    }

    @Override
    public void sendVolumeDown() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_VOLDOWN);
        }
    }

    @Override
    public void sendChannelUp() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_CHUP);
        }
    }

    @Override
    public void sendChannelDown() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_CHDOWN);
        }
    }

    @Override
    public void sendText(String textCommand) {
        // The text goes to TextSendTask unchanged; unlike channel numbers, empty text is not
        // filtered out here.
        if (isConnected()) {
            new TextSendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    textCommand);
        }
    }

    @Override
    public TvDevice getCurrentDevice() {
        // Null before the service is bound or while nothing is connected.
        return tvConnection != null ? tvConnection.getConnectedDevice() : null;
    }

    @Override
    public void connectToDevice(String deviceName, String deviceAddress, DeviceType deviceType) {
        // A blank name or address is ignored, and a running retry keeps its old target.
        if (!TextUtils.isEmpty(deviceAddress) && !TextUtils.isEmpty(deviceName)) {
            connectionTask.setTarget(deviceName, deviceAddress, deviceType);
            // the connection task is run every 10 seconds
            schedulePeriodic(connectionTask);
        }
    }

    @Override
    public void connectToDevice(TvDevice tvDevice) {
        // The device is handed to the shared ConnectRunnable as given, with no emptiness check
        // like the overload above.
        connectionTask.setDevice(tvDevice);
        // the connection task is run every 10 seconds
        schedulePeriodic(connectionTask);
    }

    /** Schedules a runnable every 10 seconds. */
    private void schedulePeriodic(Runnable command) {
        // Scheduling on a shut-down executor would throw RejectedExecutionException, so a new
        // executor is created first.
        if (executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        if (scheduledTask == null) {
            // An initial delay of 0 runs the first attempt at once, then again every 10 seconds
            // until it is cancelled.
            scheduledTask = executor.scheduleAtFixedRate(command, 0, 10, TimeUnit.SECONDS);
        } else {
            // Cancelling the previous future first keeps only one periodic schedule; otherwise the
            // shared ConnectRunnable would run on two schedules.
            scheduledTask.cancel(true);
            scheduledTask = executor.scheduleAtFixedRate(command, 0, 10, TimeUnit.SECONDS);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean hasSavedDevice() {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(context);
        String deviceName = sharedPref.getString(
                "connected_tv_device_name", null);
        String deviceAddress = sharedPref.getString(
                "connected_tv_device_address", null);
        // Checks only name and address, so a saved infra-red type without them gives false even
        // though restoreConnection would reconnect it.
        return !TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(deviceAddress);
    }

    @Override
    public void refreshConnection() {
        if (isConnected()) {
            // simulates a connection loss
            tvConnection.disconnect();
            synchronized (this) {
                for (DeviceListener listener : listeners) {
                    // Listeners are told directly here, not through the "connection_lost"
                    // broadcast that onReceive handles.
                    listener.onConnectionLost();
                }
            }
        }
    }

    /**
     * Drops the connection when connected, otherwise reconnects to the saved device.
     */
    @Override
    public void toggleConnection() {
        if (isConnected()) {
            refreshConnection();
        } else {
            restoreConnection();
        }
    }

    @Override
    public boolean isConnected() {
        boolean retValue;
        if (tvConnection != null) {
            retValue = tvConnection.isConnected();
        } else {
            // Each check while unbound requests another bind; the result stays false until
            // onServiceConnected sets tvConnection.
            bindTvService();
            retValue = false;
        }
        return retValue;
    }

    @Override
    public void sendDigit(int digit) {
        if (isConnected()) {
            KeyCode digitKey = digitToKey(digit);
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    digitKey);
        }
    }

    /**
     * Returns a key code corresponding to the given digit.
     * @param digit a digit to convert
     * @return a key code corresponding to the given digit.
     */
    private KeyCode digitToKey(int digit) {
        KeyCode retVal;
        switch (digit) {
            case 0:
                retVal = KeyCode.KEY_0;
                break;
            case 1:
                retVal = KeyCode.KEY_1;
                break;
            case 2:
                retVal = KeyCode.KEY_2;
                break;
            case 3:
                retVal = KeyCode.KEY_3;
                break;
            case 4:
                retVal = KeyCode.KEY_4;
                break;
            case 5:
                retVal = KeyCode.KEY_5;
                break;
            case 6:
                retVal = KeyCode.KEY_6;
                break;
            case 7:
                retVal = KeyCode.KEY_7;
                break;
            case 8:
                retVal = KeyCode.KEY_8;
                break;
            // Any value outside 0 to 8, such as 9, 10 or -1, maps to KEY_9.
            default:
                retVal = KeyCode.KEY_9;
                break;
        }
        return retVal;
    }

    @Override
    public void sendTtxMix() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_TTX_MIX);
        }
    }

    @Override
    public void sendPreCh() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_PRECH);
        }
    }

    @Override
    public void sendInfo() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_INFO);
        }
    }

    @Override
    public void sendInfoLong() {
        if (isConnected()) {
            // Sends the same KEY_INFO as sendInfo, but through DelayedKeySendTask.
            new DelayedKeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_INFO);
        }
    }

    @Override
    public void sendChannelList() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_CH_LIST);
        }
    }

    @Override
    public void sendPowerOff() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_POWEROFF);
        }
    }

    @Override
    public void sendMenu() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_MENU);
        }
    }

    @Override
    public void sendGuide() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_GUIDE);
        }
    }

    @Override
    public void sendDirection(Direction direction) {
        if (isConnected()) {
            KeyCode keyCode = null;
            switch (direction) {
                case UP:
                    keyCode = KeyCode.KEY_UP;
                    break;

                case RIGHT:
                    keyCode = KeyCode.KEY_RIGHT;
                    break;

                case DOWN:
                    keyCode = KeyCode.KEY_DOWN;
                    break;

                case LEFT:
                    keyCode = KeyCode.KEY_LEFT;
                    break;

                // Reached only by a Direction constant not listed above; keyCode then stays null
                // and nothing is sent.
                default:
                    break;
            }
            if (keyCode != null) {
                new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                        keyCode);
            }
        }
    }

    @Override
    public void sendEnter() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_ENTER);
        }
    }

    @Override
    public void sendRss() {
        if (isConnected()) {
            // F and B series devices receive KEY_W_LINK in place of KEY_RSS; every other type
            // receives KEY_RSS.
            KeyCode key = RemoteKeyMapper.adjustKeyForSeries(getCurrentDevice().getDeviceType(),
                    KeyCode.KEY_RSS);
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    key);
        }
    }

    @Override
    public void sendTools() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_TOOLS);
        }
    }

    @Override
    public void sendReturn() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_RETURN);
        }
    }

    @Override
    public void onRewindLongPress() {
        // A long press sends a single rewind key, the same as sendRewind.
        sendRewind();
    }

    @Override
    public void onFastForwardLongPress() {
        sendFastForward();
    }

    @Override
    public void sendExit() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_EXIT);
        }
    }

    @Override
    public void sendTurbo() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_TURBO);
        }
    }

    @Override
    public void sendWLink() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_W_LINK);
        }
    }

    @Override
    public void sendPanelChannelDown() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_PANNEL_CHDOWN);
        }
    }

    @Override
    public void sendTopMenu() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_TOPMENU);
        }
    }

    @Override
    public void sendPictureSize() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_PICTURE_SIZE);
        }
    }

    @Override
    public void sendSubTitle() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_SUB_TITLE);
        }
    }

    @Override
    public void sendRewind() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_REWIND);
        }
    }

    @Override
    public void sendPause() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_PAUSE);
        }
    }

    @Override
    public void sendFastForward() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_FF);
        }
    }

    @Override
    public void sendRecord() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_REC);
        }
    }

    @Override
    public void sendPlay() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_PLAY);
        }
    }

    @Override
    public void sendStop() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_STOP);
        }
    }

    @Override
    public void sendDigits(String digits, boolean enterFirst, boolean enterLast) {
        // A null or empty digit string sends nothing.
        if (isConnected() && !TextUtils.isEmpty(digits)) {
            // splits the string as a char array
            String[] chars = digits.split("(?!^)");
            // enterFirst and enterLast go to ChannelDigitsTask unchanged; the text is split per
            // character as in sendChannelNumber.
            new ChannelDigitsTask(this, enterFirst, enterLast).executeOnExecutor(
                    BackgroundTask.THREAD_POOL_EXECUTOR, chars);
        }
    }

    @Override
    public void sendColorKey(ColorKey key) {
        if (isConnected()) {
            KeyCode keyCode = null;
            switch (key) {
                case RED:
                    keyCode = KeyCode.KEY_RED;
                    break;

                case GREEN:
                    keyCode = KeyCode.KEY_GREEN;
                    break;

                case YELLOW:
                    keyCode = KeyCode.KEY_YELLOW;
                    break;

                case BLUE:
                    // BLUE is sent as KEY_CYAN.
                    keyCode = KeyCode.KEY_CYAN;
                    break;

                default:
                    break;
            }
            if (keyCode != null) {
                new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                        keyCode);
            }
        }
    }

    @Override
    public void sendInputSource(InputSource inputSource) {
        if (isConnected()) {
            KeyCode keyCode = null;
            // EXT1 maps to KEY_AV1 and COMPONENT to KEY_COMPONENT1; a constant not listed leaves
            // keyCode null, and nothing is sent.
            switch (inputSource) {
                case TV:
                    keyCode = KeyCode.KEY_TV;
                    break;

                case COMPONENT:
                    keyCode = KeyCode.KEY_COMPONENT1;
                    break;

                case PC:
                    keyCode = KeyCode.KEY_PCMODE;
                    break;

                case EXT1:
                    keyCode = KeyCode.KEY_AV1;
                    break;

                default:
                    break;
            }
            if (keyCode != null) {
                new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                        keyCode);
            }
        }
    }

    @Override
    public void sendHdmiInput(HdmiInput input) {
        if (isConnected()) {
            // Ports start at 1: HDMI1 (ordinal 0) gives port 1 and HDMI4 gives 4, so the order of
            // the HdmiInput constants fixes the port sent to HdmiSwitchTask.
            int hdmiPort = input.ordinal() + 1;
            new HdmiSwitchTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    hdmiPort);
        }
    }

    @Override
    public void sendSource() {
        if (isConnected()) {
            new KeySendTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                    KeyCode.KEY_SOURCE);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // notifies the listeners when the connection to the device is lost
        if ("connection_lost".equals(intent.getAction())) {
            // Locks this object like addListener and removeListener, so the list cannot change
            // during the loop.
            synchronized (this) {
                for (DeviceListener listener : listeners) {
                    listener.onConnectionLost();
                }
            }
        }
    }

    /**
     * Sends an asynchronous message to the handler to notify a device change.
     * @param tvDevice the current device or null if connection is lost.
     */
    void postDeviceChange(TvDevice tvDevice) {
        if (tvDevice != null) {
            // A successful connection turns the start behaviour on, so later service binds and
            // resumes call restoreConnection.
            saveStartBehavior();
        }
        // Posting defers the callbacks to the main thread; a null device makes
        // DeviceNotifyRunnable call onDisconnected instead of onDeviceFound.
        handler.post(new DeviceNotifyRunnable(this, tvDevice));
    }
}
