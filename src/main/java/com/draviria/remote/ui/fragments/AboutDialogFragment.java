/*
 * Shows the about dialog: a title with the app version, HTML text with tappable links, a premium
 * badge, an analytics opt-in checkbox, contact and privacy buttons, and a banner ad. Clicks and
 * checkbox changes are handled by separate listener classes, which read this fragment's context
 * and contactClicked fields. An interstitial is requested while the view is built. It is shown in
 * onDestroy, and only if the contact button was tapped while the dialog was open.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.ads.AdManager;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.billing.premium.PremiumManager;
import com.draviria.remote.util.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AboutDialogFragment extends AdDialogFragment {
    /**
     * Set by the constructor for a fresh dialog and replaced by the activity in onAttach. The
     * listener classes in this package also read it.
     */
    Context context;
    /**
     * Set to true by ContactClickListener and read once in onDestroy. It stays false if contact
     * was never tapped.
     */
    AtomicBoolean contactClicked = new AtomicBoolean(false);

    public AboutDialogFragment() {
    }

    public AboutDialogFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set again here, so a dialog re-created by the system has it too.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root params are not resolved against the
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.about_dialog_layout, null);
        TextView title = (TextView) view.findViewById(R.id.about_title);
        // The about_title string takes the version name as its format argument.
        title.setText(getString(R.string.about_title, AppUtils.getAppVersionName(context)));

        // Html.fromHtml turns the markup in the string resource into spans. LinkMovementMethod,
        // set below, is what makes the link spans react to taps.
        Spanned text = Html.fromHtml(getString(R.string.about_text));
        TextView aboutText = (TextView) view.findViewById(R.id.about_text);
        aboutText.setText(text);
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
        aboutText.setLinksClickable(true);

        // Non-premium users leave pro_indicator at whatever visibility the layout gives it.
        if (PremiumManager.getInstance(context).isPremium()) {
            view.findViewById(R.id.pro_indicator).setVisibility(View.VISIBLE);
        }
        CheckBox analyticsCheckbox = (CheckBox) view.findViewById(R.id.about_analytics_checkbox);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not call setTrackingEnabled.
        analyticsCheckbox.setChecked(Analytics.isTrackingEnabled(context));
        analyticsCheckbox.setOnCheckedChangeListener(new AnalyticsCheckListener(this));

        View contactButton = view.findViewById(R.id.about_dialog_button);
        contactButton.setOnClickListener(new ContactClickListener(this));

        View privacyButton = view.findViewById(R.id.private_policy_button);
        privacyButton.setOnClickListener(new PrivacyClickListener(this));

        loadAd(view, AdPlacement.ABOUT_SCREEN_BANNER);
        // Preloading now gives the ad time to load before onDestroy tries to show it.
        AdManager.loadInterstitial(context, R.string.about_contact_button_interstitial, AdPlacement.ABOUT_CONTACT_BUTTON_INTERSTITIAL);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The interstitial appears only when contact was tapped at some point during this
        // fragment's life.
        if(contactClicked.get()) {
            AdManager.showInterstitial(context, AdPlacement.ABOUT_CONTACT_BUTTON_INTERSTITIAL);
        }
    }
}
