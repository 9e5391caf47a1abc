/*
 * Ends the left pad's close animation by returning its view to no layer. The view is read from the
 * activity when the animation ends, not when the listener is built.
 */
package com.draviria.remote.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 
 * AnimationListener to reset the hardware layer of the given activity.
 */
class LeftPadCloseLayerResetListener extends AnimatorListenerAdapter {

	/**
	 * Only its movePadLeft field is used.
	 */
	final TVRemoteActivity activity;

	LeftPadCloseLayerResetListener(TVRemoteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		// When the animation ends, the view is switched back to no layer so it stops holding a
		// hardware layer.
		activity.movePadLeft.setLayerType(View.LAYER_TYPE_NONE, null);
	}

}
