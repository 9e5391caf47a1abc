/*
 * Opens the privacy policy: asks PrivacyPolicy for the URL using the hosting activity, then opens
 * it through AppUtils with that same activity.
 */
package com.draviria.remote.ui.fragments;

import android.view.View;

import com.draviria.remote.privacy.PrivacyPolicy;
import com.draviria.remote.util.AppUtils;

class PrivacyClickListener implements View.OnClickListener {
    final AboutDialogFragment owner;

    PrivacyClickListener(AboutDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String privacyUrl = PrivacyPolicy.getPrivacyPolicyUrl(owner.getActivity());
        AppUtils.openUrl(owner.getActivity(), privacyUrl);
    }
}
