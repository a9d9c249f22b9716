/*
 * Builds a smart-banner AdView with the app's banner unit id and starts loading it; the caller
 * places getAdView() in its layout.
 */
package com.ralverio.project.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralverio.project.R;

/**
 * A banner ad view, loading as soon as it is made.
 */
public class AdsBanner {

    private final AdView mAdView;

    public AdsBanner(Activity activity) {
        mAdView = new AdView(activity);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        // Loading starts in the constructor, before the view is attached anywhere.
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    public AdView getAdView() {
        return mAdView;
    }
}
