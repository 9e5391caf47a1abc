/*
 * Callbacks for network connection changes reported by ConnectivityReceiver.
 */
package com.draviria.remote.util;

public interface ConnectivityListener {
	void onConnected();
	void onDisconnected();
}
