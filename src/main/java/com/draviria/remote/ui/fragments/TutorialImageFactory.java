/*
 * Supplies the ImageViews that the tutorial's ImageSwitcher alternates between. Each fills the
 * switcher and stretches its image to fit. It reads the owner's context, so it must run after
 * onAttach, as it does when setFactory is called from onCreateView.
 */
package com.draviria.remote.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class TutorialImageFactory implements ViewSwitcher.ViewFactory {

    final TutorialFragment owner;

    TutorialImageFactory(TutorialFragment owner) {
        this.owner = owner;
    }

    @Override
    public View makeView() {
        // Create a new ImageView set it's properties
        final ImageView imageView = new ImageView(owner.context);
        // FIT_XY stretches both axes independently, without keeping the aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
