/*
 * Shows banner and interstitial ads per placement, unless the user is premium or the data store's
 * remote flag for that placement is off. Interstitials are created and loaded by loadInterstitial,
 * held in a static per-placement map, and shown once by showInterstitial, which then drops them so
 * the next load creates a new one. Every ad request carries keywords that the data store supplies
 * for the placement.
 */
package com.draviria.remote.ads;

import android.content.Context;
import android.view.View;

import com.ralteza.AppResourceIds;
import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.billing.premium.PremiumManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.List;

public class AdManager {
    /**
     * Shared for the life of the process and holds at most one interstitial per placement.
     */
    private static HashMap<AdPlacement, InterstitialAd> interstitials = new HashMap<AdPlacement, InterstitialAd>();

    /**
     * Performs attempt to download banner advert to the view specified.
     */
    public static void showBanner(Context context, AdView adView, AdPlacement placement) {
        if (isAdsDisabled(context)) {
            adView.setVisibility(View.GONE);
        } else {
            // Each placement's flag is looked up with the ads prefix string, so placements can be
            // turned off one by one.
            boolean adsEnabled = ((BaseRemoteApplication)context.getApplicationContext()).getDataStore()
            .getFlag(placement, context.getString(AppResourceIds.ads_prefix));
            if (adsEnabled) {
                loadBanner(context, adView, placement);
            } else {
                // The view is hidden rather than left empty when the flag is off.
                adView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Performs attempt to download interstitial advert and cache it.
     */
    public static void loadInterstitial(Context context, int adUnitIdResId, AdPlacement placement) {
        if (isAdsDisabled(context)) return;
        boolean adsEnabled = ((BaseRemoteApplication) context.getApplicationContext()).getDataStore()
                .getFlag(placement, context.getString(AppResourceIds.ads_prefix));
        if (!adsEnabled) {
            return;
        }
        InterstitialAd interstitial = interstitials.get(placement);
            // An existing entry, loaded or still loading, blocks a new request for the same
            // placement.
            if (interstitial == null) {
                // Create an interstitial.
                interstitial = new InterstitialAd(context);
                interstitial.setAdUnitId(context.getResources().getString(adUnitIdResId));
                interstitial.loadAd(buildAdRequest(context, placement));
                interstitials.put(placement, interstitial);

            }
    }
    /**
     * Shows interstitial if it was previously loaded
     */
    public static void showInterstitial(Context context, AdPlacement placement) {
        if (isAdsDisabled(context)) return;
        InterstitialAd interstitial = interstitials.get(placement);
        // An ad that has not finished loading stays cached, so a later call can still show it.
        if (interstitial != null && interstitial.isLoaded()) {
            boolean adsEnabled = ((BaseRemoteApplication)context.getApplicationContext()).getDataStore()
                    .getFlag(placement, context.getString(AppResourceIds.ads_prefix));
            if (adsEnabled) {
                interstitial.show();
            }
            // remove from cache
            interstitials.remove(placement);
        }
    }

    public static void clearInterstitials(Context context) {
        if (isAdsDisabled(context)) return;
        interstitials.clear();
    }

    private static boolean isAdsDisabled(Context context) {
        return PremiumManager.getInstance(context).isPremium();
    }
    private static void loadBanner(Context context, AdView adView, AdPlacement placement) {
        // Made visible before loading, undoing any earlier GONE from showBanner.
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = buildAdRequest(context, placement);
        adView.loadAd(adRequest);
    }

    private static AdRequest buildAdRequest(Context context, AdPlacement placement) {
        AdRequest.Builder builder = new AdRequest.Builder();
        final List<String> keywords = ((BaseRemoteApplication)
                context.getApplicationContext()).getDataStore().getKeywords(placement);
        // Null keywords yield a plain request with no keywords.
        if (keywords != null) {
            for (String keyword : keywords) {
                builder.addKeyword(keyword);
            }
        }
        return builder.build();
    }
}
