/*
 * Declares everything the screens ask of the TV link: connection lifecycle, listeners for device
 * events, a send method for each remote key, and composite sends for digits, text, channel
 * numbers, colour keys and inputs. Callers depend only on this interface, so a new key needs a
 * method here and in the implementing manager.
 */
package com.draviria.remote.service;

import com.draviria.remote.device.DeviceType;
import com.draviria.remote.device.TvDevice;

/**
 * API to communicate with the TV, implemented by {@link TvRemoteManager}.
 */
public interface RemoteController {

    public void refreshCommandTimeout();

    public void setSwitchChannelTimeout(int switchChannelTimeout);

    public void onResumeConnection();

    public void cancelScheduledTask();

    public void unbindTvService();

    public void addListener(DeviceListener listener);

    public void removeListener(DeviceListener listener);

    public void searchDevices();

    public void sendChannelNumber(String channelNumber, boolean withInfo);

    public void sendVolumeUp();

    public void sendMute();

    public void sendVolumeDown();

    public void sendChannelUp();

    public void sendChannelDown();

    /**
     * Free text rather than a key; TvDevice.isAvailable marks the devices that take it.
     */
    public void sendText(String textCommand);

    public TvDevice getCurrentDevice();

    /**
     * Builds the target from its parts, while the overload below takes a prepared TvDevice.
     */
    public void connectToDevice(String deviceName, String deviceAddress, DeviceType deviceType);

    public void connectToDevice(TvDevice tvDevice);

    public boolean hasSavedDevice();

    public void refreshConnection();

    public void toggleConnection();

    public boolean isConnected();

    public void sendDigit(int digit);

    public void sendTtxMix();

    public void sendPreCh();

    public void sendInfo();

    public void sendInfoLong();

    public void sendChannelList();

    public void sendPowerOff();

    public void sendMenu();

    public void sendGuide();

    public void sendDirection(Direction direction);

    public void sendEnter();

    public void sendRss();

    public void sendTools();

    public void sendReturn();

    public void onRewindLongPress();

    public void onFastForwardLongPress();

    public void sendExit();

    public void sendTurbo();

    public void sendWLink();

    public void sendPanelChannelDown();

    public void sendTopMenu();

    public void sendPictureSize();

    public void sendSubTitle();

    public void sendRewind();

    public void sendPause();

    public void sendFastForward();

    public void sendRecord();

    public void sendPlay();

    public void sendStop();

    /**
     * Sends a run of digits, with two flags for an enter key before and after.
     */
    public void sendDigits(String digits, boolean enterFirst, boolean enterLast);

    public void sendColorKey(ColorKey key);

    public void sendInputSource(InputSource inputSource);

    public void sendHdmiInput(HdmiInput input);

    public void sendSource();
}
