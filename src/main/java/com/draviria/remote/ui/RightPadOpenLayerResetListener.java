/*
 * Ends the right pad's open animation by returning its view to no layer. The view is read from the
 * activity only when the animation ends.
 */
package com.draviria.remote.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 
 * AnimationListener to reset the hardware layer of the given activity.
 */
class RightPadOpenLayerResetListener extends AnimatorListenerAdapter {

	/**
	 * Only its movePadRight field is used.
	 */
	final TVRemoteActivity activity;

	RightPadOpenLayerResetListener(TVRemoteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator anim) {
		// The layer is only needed while animating. It is reset to none at the end.
		activity.movePadRight.setLayerType(View.LAYER_TYPE_NONE, null);
	}

}
