/*
 * Ends the right pad's close animation by returning its view to no layer. The view is read from
 * the activity when the animation ends, not when the listener is built.
 */
package com.draviria.remote.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 
 * AnimationListener to reset the hardware layer of the given activity.
 */
class RightPadCloseLayerResetListener extends AnimatorListenerAdapter {

	/**
	 * Only its movePadRight field is used.
	 */
	final TVRemoteActivity activity;

	RightPadCloseLayerResetListener(TVRemoteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator arg0) {
		// After this animation finishes, the view's hardware layer is dropped by setting its layer
		// type to none.
		activity.movePadRight.setLayerType(View.LAYER_TYPE_NONE, null);
	}

}
