/*
 * Animates a RelativeLayout child's left margin toward a target value that is set before the
 * animation starts.
 */
package com.draviria.remote.ui.smartbar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

class MarginAnimation extends Animation {

    private float targetMargin;

    private View view;

    public MarginAnimation(View view) {
        this.view = view;
    }

    final void setTargetMargin(float targetMargin) {
        this.targetMargin = targetMargin;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void applyTransformation(float interpolatedTime,
            Transformation transformation) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        // Each frame moves the current margin a fraction of the remaining distance rather than
        // from a fixed start. For example, a margin of -200 heading to 0 becomes -100 on a frame
        // at interpolatedTime 0.5. The view's params must be RelativeLayout params.
        layoutParams.leftMargin = layoutParams.leftMargin
                + (int) ((targetMargin - layoutParams.leftMargin) * interpolatedTime);
        view.setLayoutParams(layoutParams);
    }
}
