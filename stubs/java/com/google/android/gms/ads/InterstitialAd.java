// Stand-in for the Google Mobile Ads interstitial (no ad service here): loads at once and
// records show() calls instead of opening a full-screen ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdRequest request;
    private boolean loaded;
    private int showCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        loaded = true;
    }

    public AdRequest getRequest() {
        return request;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        showCount++;
    }

    /** How many times show() was called. */
    public int getShowCount() {
        return showCount;
    }
}
