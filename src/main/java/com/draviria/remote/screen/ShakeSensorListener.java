/*
 * Turns accelerometer events into motion triggers for a MotionDetector. Events are sampled at most
 * once per sampleInterval milliseconds. Each sample's acceleration magnitude feeds a decaying
 * change value. triggerMotion fires only when that value exceeds 0.1 and either x or y reaches its
 * threshold.
 */
package com.draviria.remote.screen;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ShakeSensorListener implements SensorEventListener {

		private float previousMagnitude;

		private float currentMagnitude;

		private float filteredDelta;

		final MotionDetector detector;

		ShakeSensorListener(MotionDetector detector) {
			this.detector = detector;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Only sample once per interval
			long curTime = System.currentTimeMillis();
			// lastSampleTime is stored on the detector and starts at 0, so the first event is
			// always sampled.
			if ((curTime - detector.lastSampleTime) > detector.sampleInterval) {
				detector.lastSampleTime = curTime;// Each TYPE_ACCELEROMETER
													// sensorEvent has 3 axis
													// values associated.
				float xValue = event.values[0];
				float yValue = event.values[1];
				float zValue = event.values[2];
				previousMagnitude = currentMagnitude;
				currentMagnitude = (float) Math.sqrt((xValue * xValue) + (yValue * yValue)
						+ (zValue * zValue));
				// Each new change is added to 90% of the previous value. For example, magnitudes
				// 9.8 then 10.3 with a prior value of 0.2 give 0.5 + 0.18 = 0.68.
				filteredDelta = currentMagnitude - previousMagnitude + (filteredDelta * 0.9f);
				if (filteredDelta > 0.1f) {
					// don't trigger while x and y both stay within their thresholds
					if (!isWithinThreshold(xValue, yValue)) {
						detector.triggerMotion();
					}
				}
			}
		}

		private boolean isWithinThreshold(float xValue, float yValue) {
	        return Math.abs(xValue) < detector.xThreshold && Math
					.abs(yValue) < detector.yThreshold;
        }
	}
