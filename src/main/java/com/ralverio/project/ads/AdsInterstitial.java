/*
 * Loads a fresh interstitial on each onLoadAndShowAd call and shows it from the load callback.
 * Premium users skip all of this.
 */
package com.ralverio.project.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralverio.project.R;
import com.ralverio.project.billing.BillingManager;

/**
 * A full-screen ad, shown as soon as it has loaded. Premium users get none.
 */
public class AdsInterstitial {

    private final Activity mActivity;

    public AdsInterstitial(Activity activity) {
        mActivity = activity;
    }

    public void onLoadAndShowAd() {
        // This is the premium flag that BillingManager stores after a purchase.
        if (BillingManager.getPremiumPreference(mActivity)) {
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(mActivity);
        interstitialAd.setAdUnitId(mActivity.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Loading is asynchronous, so the activity may be closing by the time the ad
                // arrives; in that case the ad is not shown.
                if (!mActivity.isFinishing()) {
                    interstitialAd.show();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
