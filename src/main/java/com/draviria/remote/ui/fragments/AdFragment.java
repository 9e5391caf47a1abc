/*
 * Plain-fragment counterpart of AdDialogFragment: it keeps the banner AdView found by loadAd and
 * pauses, resumes and destroys it with the fragment, skipping each step while no banner view has
 * been found.
 */
package com.draviria.remote.ui.fragments;

import android.app.Fragment;
import android.view.View;

import com.draviria.remote.R;
import com.draviria.remote.ads.AdManager;
import com.draviria.remote.ads.AdPlacement;
import com.google.android.gms.ads.AdView;

public class AdFragment extends Fragment {

    private AdView adView;

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Looks up the view with id adView in the given layout. The result replaces any banner kept
     * before, and a layout without one leaves the field null.
     */
    protected void loadAd(final View view, final AdPlacement placement) {
        this.adView = (AdView) view.findViewById(R.id.adView);
        if (adView != null) {
            AdManager.showBanner(getActivity(), adView, placement);
        }
    }
}
