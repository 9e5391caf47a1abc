/*
 * Turns connectivity broadcasts into onConnected or onDisconnected calls on its listeners. It
 * fires only when the connected state differs from the last one seen.
 */
package com.draviria.remote.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {
	private final List<ConnectivityListener> listeners;
	/**
	 * Starts false, so a first broadcast reporting no connection notifies nobody, while a first
	 * connected one calls onConnected.
	 */
	private boolean connected;
	
	public ConnectivityReceiver() {
		this.listeners = new ArrayList<ConnectivityListener>();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkInfo network = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Broadcasts without network info are ignored and leave the state unchanged.
			if (network == null) {
				return;
			}
			
			boolean connected = network.isConnected();
			if (connected != this.connected) {
				this.connected = connected;
				if (connected) {
					notifyConnected();
				} else {
					notifyDisconnected();
				}
			}
		}
	}
	
	private void notifyDisconnected() {
		synchronized(this) {
			for (ConnectivityListener listener : this.listeners) {
				listener.onDisconnected();
			}
		}
	}
	
	private void notifyConnected() {
		synchronized(this) {
			for (ConnectivityListener listener : this.listeners) {
				listener.onConnected();
			}
		}
	}
}
