/*
 * Callback that MotionDetector invokes once per detected motion.
 */
package com.draviria.remote.screen;

public interface MotionListener {

	void onMotionDetected();
}
