/*
 * Describes one TV target and derives its behaviour from deviceType: infra-red and unknown targets
 * count as unknown, and every series except B keeps a session. setModelName always renames the
 * device. The series picked by the user falls back to deviceType until setModel is called.
 */
package com.draviria.remote.device;

import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TV the remote can connect to: over the network (name, address, series) or over infra-red.
 */
public class TvDevice {

    /** Model codes such as UE46D6500: two letters, the screen size, then the series letter. */
    private static final Pattern MODEL_PATTERN = Pattern.compile("[A-Z]{2}\\d{2}([A-Z])\\d");

    private String name;
    private InetAddress address;
    private DeviceType deviceType;
    /**
     * Series picked by the user; null means getModel returns deviceType.
     */
    private DeviceType model;
    private boolean connected;

    /**
     * @return an infra-red device, which has no name or address.
     */
    public static TvDevice createInfraRed() {
        // Name and address stay null.
        TvDevice device = new TvDevice();
        device.setDeviceType(DeviceType.INFRA_RED);
        return device;
    }

    /**
     * @return a new infra-red device, see {@link #createInfraRed()}.
     */
    public static TvDevice create() {
        return createInfraRed();
    }

    /**
     * @return the series named by the model code in the given name, UNKNOWN if there is none.
     */
    public static DeviceType modelFromName(String name) {
        // A null name gives UNKNOWN.
        if (name != null) {
            Matcher matcher = MODEL_PATTERN.matcher(name);
            // find, not matches, so the code may sit anywhere in the name and only its first
            // occurrence counts. For example, "TV UE46D6500" matches UE46D6, so group 1 is D and
            // the result is D_SERIES.
            if (matcher.find()) {
                String series = matcher.group(1) + "_SERIES";
                // A letter with no series here, such as E, falls through to UNKNOWN.
                for (DeviceType type : DeviceType.values()) {
                    if (type.name().equals(series)) {
                        return type;
                    }
                }
            }
        }
        return DeviceType.UNKNOWN;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The model name reported by the TV names it, and gives its series when that is known.
     */
    public void setModelName(String modelName) {
        name = modelName;
        DeviceType series = modelFromName(modelName);
        // UNKNOWN is not written back, so a series set earlier survives a name with no recognised
        // code.
        if (series != DeviceType.UNKNOWN) {
            deviceType = series;
        }
    }

    public InetAddress getAddress() {
        return address;
    }

    public void setAddress(InetAddress address) {
        this.address = address;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * @return the model picked for this device, or its series while none was picked.
     */
    public DeviceType getModel() {
        return model != null ? model : deviceType;
    }

    public void setModel(DeviceType model) {
        this.model = model;
    }

    /**
     * @return {@code true} for a device with no network identity (unknown or infra-red).
     */
    public boolean isUnknown() {
        // A device whose type was never set is neither, so it counts as available.
        return deviceType == DeviceType.UNKNOWN || deviceType == DeviceType.INFRA_RED;
    }

    public boolean isInfraRed() {
        return deviceType == DeviceType.INFRA_RED;
    }

    /**
     * @return {@code true} if the device keeps a network session; B series TVs take one socket
     *         per key instead.
     */
    public boolean isNetwork() {
        // Also true for unknown, infra-red or unset types; only B_SERIES returns false.
        return deviceType != DeviceType.B_SERIES;
    }

    /**
     * @return {@code true} for a TV known on the network, which also takes text.
     */
    public boolean isAvailable() {
        return !isUnknown();
    }

    /**
     * @return {@code true} while a connection holds this device.
     */
    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
