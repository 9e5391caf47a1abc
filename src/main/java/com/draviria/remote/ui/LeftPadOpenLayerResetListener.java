/*
 * Ends the left pad's open animation by returning its view to no layer. The view is read from the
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
class LeftPadOpenLayerResetListener extends AnimatorListenerAdapter {

	/**
	 * Only its movePadLeft field is used.
	 */
	final TVRemoteActivity activity;

	LeftPadOpenLayerResetListener(TVRemoteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Once the animation is over the hardware layer is no longer useful, so the view goes back
		// to no layer.
		activity.movePadLeft.setLayerType(View.LAYER_TYPE_NONE, null);
	}

}
