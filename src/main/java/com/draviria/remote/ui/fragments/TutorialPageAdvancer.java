/*
 * Runnable posted by TutorialFragment's next button that moves one page on. While pages remain, it
 * shows the next image, text, title and button label, and shows the detail button only when its
 * label is non-empty. One step past the last page, it marks the tutorial seen, shows the tutorial
 * interstitial and finishes the activity with RESULT_OK.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.draviria.remote.ads.AdManager;
import com.draviria.remote.ads.AdPlacement;

class TutorialPageAdvancer implements Runnable {

    final TutorialFragment fragment;

    TutorialPageAdvancer(TutorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.page++;
        // With seven pages, page 6 is the last one shown; the next run makes page 7, which ends
        // the tutorial. Any run after that matches neither branch and does nothing.
        if (fragment.page < fragment.images.length) {
            fragment.imageSwitcher.setImageResource(fragment.images[fragment.page]);
            fragment.textView.setText(fragment.texts[fragment.page]);
            fragment.titleView.setText(fragment.titles[fragment.page]);

            fragment.nextButton.setText(fragment.buttonLabels[fragment.page]);

            final String detailString = fragment.getString(fragment.detailLabels[fragment.page]);
            if (!TextUtils.isEmpty(detailString)) {
                fragment.detailButton.setVisibility(View.VISIBLE);
                fragment.detailButton.setText(detailString);
            } else {
                fragment.detailButton.setVisibility(View.GONE);
            }
        } else if (fragment.page == fragment.images.length) {
            fragment.markTutorialSeen(fragment.context);
            AdManager.showInterstitial(fragment.context, AdPlacement.TUTORIAL_INTERSTITIAL);
            final Activity activity = fragment.getActivity();
            // The activity can already be gone when the delayed post runs, so it is checked for
            // null.
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }
}
