/*
 * Opens a feedback email from the about dialog, using the subject, type and address string
 * resources. It then marks owner.contactClicked, which makes AboutDialogFragment show its
 * interstitial when it is destroyed.
 */
package com.draviria.remote.ui.fragments;

import android.view.View;

import com.draviria.remote.R;
import com.draviria.remote.util.AppUtils;

class ContactClickListener implements View.OnClickListener {
    final AboutDialogFragment owner;
    ContactClickListener(AboutDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppUtils.sendFeedbackEmail(
            owner.context,
            owner.getString(R.string.contact_subject_tablet),
            owner.getString(R.string.about_email_type),
            owner.context.getString(R.string.about_email_address),
            null
        );
        // Set after the email call, so if that call throws, the flag stays false.
        owner.contactClicked.set(true);
    }
}
