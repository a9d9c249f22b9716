/*
 * Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms:play-services-ads), which no
 * registry here serves. It serves no ad: every load reports "no fill" to its listener on the main
 * thread, as the real SDK does when no ad is available. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener mAdListener;
    private String mAdUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.deliverNoFill(mAdListener);
    }

    public void show() {
    }
}
