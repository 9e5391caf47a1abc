package com.draviria.remote.service;

import com.draviria.remote.device.TvDevice;

import java.util.List;

/**
 * Interface which provide a set of function to monitor device object. 
 *
 */
public interface DeviceListener {
	
	/**
	 * Call when receive a discovered TV device object.
	 * @param device TV device object.
	 */
	public void onDeviceFound(final TvDevice device);
	
	/**
	 * Call when receive a list of discovered TV device objects.
	 * @param devices List of TV device objects.
	 */
	public void onDevicesFound(final List<TvDevice> devices);

	/**
	 * Call when the connection to the TV device is lost.
	 */
	public void onConnectionLost();
	
	/**
	 * Call when disconnected from a TV device.
	 */
	public void onDisconnected();

}
