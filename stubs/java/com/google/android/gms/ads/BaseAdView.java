/*
 * Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms:play-services-ads), which no
 * registry here serves. It serves no ad: every load reports "no fill" to its listener on the main
 * thread, as the real SDK does when no ad is available. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {

    private AdListener mAdListener;
    private AdSize mAdSize;
    private String mAdUnitId;

    BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // read when the answer comes, so a listener set right after loadAd still hears it
        AdRequest.deliverNoFill(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mAdListener = null;
    }
}
