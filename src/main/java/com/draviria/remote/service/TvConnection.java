/*
 * Connection contract the tasks use to reach a TV: connect to a device, send keys or text, each of
 * which can throw IOException.
 */
package com.draviria.remote.service;

import com.draviria.remote.device.TvDevice;
import com.draviria.remote.model.KeyCode;

import java.io.IOException;

public interface TvConnection {
	public void connect(final TvDevice device) throws IOException;

	public void disconnect();

	public boolean isConnected();

	public TvDevice getConnectedDevice();

	public void sendKey(final KeyCode key) throws IOException;

	public void sendText(final String text) throws IOException;
}
