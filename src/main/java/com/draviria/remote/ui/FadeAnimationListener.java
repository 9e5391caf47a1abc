/*
 * Reacts to the overlay fade started by BaseActivity.onBackgroundBlurred, checking overlayActive
 * at each callback so a removal during the fade takes effect. If the fade ends with the overlay
 * still active, it hides the content view when the blurrer is supported and calls onOverlayFaded;
 * otherwise it tears the overlay down.
 */
package com.draviria.remote.ui;

import android.view.View;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
    final BaseActivity activity;

    FadeAnimationListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
        if(!activity.overlayActive.get()) {
            animation.cancel();
            activity.removeBlurredBackground();
        }
    }

    public void onAnimationEnd(Animation animation) {
        if(activity.overlayActive.get()) {
            if(activity.blurrer.isSupported()) {
                activity.contentView.setVisibility(View.GONE);
            }

            activity.onOverlayFaded();
        } else {
            activity.removeBlurredBackground();


        }
    }

}
