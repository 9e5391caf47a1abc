/*
 * Base dialog fragment that ties one optional banner AdView to the fragment lifecycle and passes
 * cancel and dismiss events on to a single outside listener. A subclass calls loadAd while setting
 * up its view. The view with id adView found there is kept, handed to AdManager.showBanner, and
 * afterwards paused, resumed and destroyed along with the fragment. If the layout has no such
 * view, the field stays null and onPause, onResume and onDestroy skip it.
 */
package com.draviria.remote.ui.fragments;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;

import com.draviria.remote.R;
import com.draviria.remote.ads.AdManager;
import com.draviria.remote.ads.AdPlacement;
import com.google.android.gms.ads.AdView;

public class AdDialogFragment extends DialogFragment {

    /**
     * Set only by loadAd, so it is null until then; each lifecycle hook checks for that.
     */
    private AdView adView;

    private DialogInterface.OnDismissListener dismissListener;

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
     * Uses getActivity(), so call it once the fragment is attached and the layout is inflated, for
     * example from onCreateView.
     */
    protected void loadAd(final View view, final AdPlacement placement) {
        this.adView = (AdView) view.findViewById(R.id.adView);
        if (adView != null) {
            AdManager.showBanner(getActivity(), adView, placement);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Reports a cancel to the same listener as a dismiss, passing the same dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
