/*
 * Runs one connection attempt to a TV and reports the outcome through the TvRemoteManager.
 * setTarget or setDevice picks the device before run is called. If the service is already
 * connected, or the device is known but Wi-Fi is down, run only cancels the service's scheduled
 * task. Otherwise it holds the wake lock while connecting. On success it refreshes the command
 * timeout, saves the start behavior, posts the device and cancels the scheduled task. On failure
 * it posts null and releases the lock.
 */
package com.draviria.remote.service;

import com.draviria.remote.device.DeviceType;
import com.draviria.remote.device.TvDevice;
import com.draviria.remote.util.AppUtils;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * A runable that handles connection to the TV device.
 */
public class ConnectRunnable implements Runnable {

    /**
     * Construct a new task.
     */
    public ConnectRunnable(final TvRemoteManager service) {
        this.service = service;
    }

    /**
     * Clearing device makes the next run build a new TvDevice from these values instead of reusing
     * one passed to setDevice.
     */
    public void setTarget(final String deviceName, final String host, final DeviceType deviceType) {
        this.deviceName = deviceName;
        this.host = host;
        this.deviceType = deviceType;
        device = null;

    }

    public void setDevice(final TvDevice device) {
        this.device = device;
    }

    /**
     * The isHeld check avoids releasing a lock this object does not hold.
     */
    private void releaseLock() {
        if (service.wakeLock.isHeld())
            service.wakeLock.release();
    }
    
    /**
     * Acquiring only when not held keeps it to one hold, so a single releaseLock frees it.
     */
    private void acquireLock() {
        if (!service.wakeLock.isHeld())
            service.wakeLock.acquire();
    }
    
    @Override
    public void run() {
        if (service.isConnected())
        	service.scheduledTask.cancel(true);
        else {
	        if (device == null) {
	            device = new TvDevice();
	            // If the host lookup fails, the name and type are still set but the address is
	            // left unset, and the attempt goes ahead.
	            try {
	                device.setName(deviceName);
	                device.setDeviceType(deviceType);
	                device.setAddress(InetAddress.getByName(host));
	            } catch (UnknownHostException ignore) {
	            }
	        }
	        // Always try to connect to an unknown device, otherwise only connect when WIFI is connected
	        if (!device.isUnknown() && !AppUtils.isWifiConnected(service.context))
	        	service.scheduledTask.cancel(true);
	        else {
		        acquireLock();
		        try {
		            service.tvConnection.connect(device);
		            service.refreshCommandTimeout();
		            service.saveStartBehavior();
		            service.postDeviceChange(device);
		            releaseLock();
		            service.cancelScheduledTask();
		        } catch (SocketException ignored) {
		        	service.postDeviceChange(null); // Hmm, lost connection
		        	releaseLock();
		        } catch (Exception error) {
		        	if (device.isUnknown()) {
		        		service.postDeviceChange(null); // Hmm, lost connection
			        	releaseLock();
		        		service.cancelScheduledTask();
		        	} else {
		        		// A B_SERIES device that fails is retried once as C_SERIES; any other type
		        		// is retried as B_SERIES and recorded as C_SERIES.
		        		DeviceType originalType;
			        	// Retry with the other series, restoring the original one on failure
			        	if (device.getDeviceType() == DeviceType.B_SERIES) {
			        		originalType = DeviceType.B_SERIES;
			        		device.setDeviceType(DeviceType.C_SERIES);
			        	} else {
			        		originalType = DeviceType.C_SERIES;
			        		device.setDeviceType(DeviceType.B_SERIES);
			        	}
			        	try {
				            service.tvConnection.connect(device);
				            service.refreshCommandTimeout();
				            service.saveStartBehavior();
				            service.postDeviceChange(device);
				            releaseLock();
				            service.cancelScheduledTask();
			        	} catch (Exception ignore) {
			        		// When the retry fails too, the type is put back and the scheduled
			        		// task is left running.
			        		device.setDeviceType(originalType);
			        		service.postDeviceChange(null); // Hmm, lost connection
			        		releaseLock();
		        		}
		        	}
		        }
	        }
        }
    }


    private TvDevice device;
    private String deviceName;
    private String host;
    private DeviceType deviceType;
    final TvRemoteManager service;
}
