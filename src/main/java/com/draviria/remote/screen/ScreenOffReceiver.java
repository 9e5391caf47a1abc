/*
 * Handles screen-off broadcasts for a MotionDetector, which registers this receiver in start() and
 * unregisters it in stop(). On screen off it registers the accelerometer listener again, releases
 * the screen wake lock and marks a wake-up as pending.
 */
package com.draviria.remote.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

class ScreenOffReceiver extends BroadcastReceiver {

		final MotionDetector detector;

		ScreenOffReceiver(MotionDetector detector) {
			this.detector = detector;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				detector.sensorManager.unregisterListener(detector.sensorListener);
				detector.sensorManager.registerListener(detector.sensorListener, detector.sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager
						.SENSOR_DELAY_NORMAL);
				if (detector.screenWakeLock.isHeld()) {
					detector.screenWakeLock.release();
				}
				// The next triggerMotion call sees this flag, tracks an auto wake-up analytic and
				// clears it.
				detector.screenOffPending = true;
			}
		}
	}
