package com.draviria.remote.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.ralteza.AppResourceIds;
import com.draviria.remote.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitors device motion and notifies
 * listeners upon detection.
 */
public class MotionDetector {

	private final Context context;

	private final List<MotionListener> listeners;

	/**
	 * Parsed from string resources; a non-numeric value makes the constructor throw
	 * NumberFormatException. sampleInterval is in milliseconds.
	 */
	final int sampleInterval, yThreshold, xThreshold;

	final SensorManager sensorManager;
	
	private boolean enabled, listening = false;

	/**
	 * Set on screen-off and cleared by the next motion, so the auto wake-up is tracked once per
	 * screen-off.
	 */
	boolean screenOffPending = false;
	
	private final PowerManager powerManager;

	private final PowerManager.WakeLock cpuWakeLock;
	
	/**
	 * Acquiring this lock turns the screen on. It is held from the first motion until the screen
	 * goes off or stop() runs.
	 */
	final PowerManager.WakeLock screenWakeLock;
	
	public BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
	
	/** 
	 * Holds the last time a sample was taken from the sensor. 
	 */
	long lastSampleTime;
	
	final SensorEventListener sensorListener = new ShakeSensorListener(this);

	public MotionDetector(Context context) {
		this.context = context;
		this.listeners = new ArrayList<MotionListener>();
		this.sampleInterval = Integer.valueOf(context.getString(AppResourceIds.sensor_interval));
		this.yThreshold = Integer.valueOf(context.getString(AppResourceIds.sensor_y_threshold));
		this.xThreshold = Integer.valueOf(context.getString(AppResourceIds.sensor_x_threshold));
		this.sensorManager = (SensorManager) context.getSystemService(Context
				.SENSOR_SERVICE);
		this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		this.cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
		this.screenWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager
				.ACQUIRE_CAUSES_WAKEUP, "tag");
	}
	
	/**
	 * Acts only on a change of state, so repeated calls with the same value never re-register the
	 * sensor or the receiver.
	 */
	public void setActive(boolean enabled) {
		if (this.enabled != enabled) {
			if (enabled) {
				start();
			} else {
				stop();
			}
			this.enabled = enabled;
		}
	}
	
	public boolean isActive() {
		return enabled;
	}
	
	/**
	 * Adds a listener for motion events
	 * @param listener the listener to add
	 */
	public void addListener(MotionListener listener) {
		if (!listeners.contains(listener)) { // no duplicate listeners
			listeners.add(listener);
			// Restarts listening that removeListener stopped with the last listener.
			if (enabled) {
				start();
			}
		}
	}

	/**
	 * Triggers all listeners to be notified of motion and an auto
	 * wake up analytic is tracked if a screen off event occurred 
	 */
	final void triggerMotion() {
		// Wake locks are reference counted by default, so a second acquire would need a second
		// release.
		if (!screenWakeLock.isHeld()) {
			screenWakeLock.acquire();
		}
		for (MotionListener l : listeners) {
			l.onMotionDetected();
		}
		// Only the first motion after a screen-off is tracked.
		if (screenOffPending) {
			screenOffPending = false;
			Analytics.trackAutoWakeUp();
		}
	}

	/**
	 * Removes a listener from receiving motion updates
	 * @param listener the listener to remove
	 */
	public void removeListener(MotionListener listener) {
		// enabled stays true after this stop, so the next addListener starts listening again.
		if (listeners.remove(listener) && listeners.isEmpty() && enabled) {
			stop();
		}
	}

	/** 
	 * Stops listening for motion updates 
	 */
	public void stop() {
		// The listening flag guards the receiver unregistration, which throws if the receiver was
		// never registered.
		if (listening) {
			listening = false;
			if (cpuWakeLock.isHeld()) {
				cpuWakeLock.release();
			}
			if (screenWakeLock.isHeld()) {
				screenWakeLock.release();
			}
			context.unregisterReceiver(screenOffReceiver);
		}
		// Runs even when not listening, which also covers the registration made by
		// ScreenOffReceiver.
		sensorManager.unregisterListener(sensorListener);
	}

	/**
	 * Listen for motion updates
	 */
	public void start() {
		// Skipped while the CPU lock is held, so start() never acquires it twice.
		if (!listening && !cpuWakeLock.isHeld()) {
			listening = true;
			// The partial lock keeps the CPU running, so sensor events keep arriving with the
			// screen off.
			cpuWakeLock.acquire();
			sensorManager.registerListener(sensorListener, sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager
					.SENSOR_DELAY_NORMAL);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(screenOffReceiver, filter);
		}
	}
}
