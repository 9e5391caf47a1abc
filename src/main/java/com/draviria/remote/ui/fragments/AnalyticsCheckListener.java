/*
 * Forwards each toggle of the about dialog's analytics checkbox to Analytics.setTrackingEnabled,
 * using the owning fragment's context.
 */
package com.draviria.remote.ui.fragments;

import android.widget.CompoundButton;

import com.draviria.remote.analytics.Analytics;

class AnalyticsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AboutDialogFragment owner;
    AnalyticsCheckListener(AboutDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Analytics.setTrackingEnabled(owner.context, isChecked);
    }
}
