/*
 * Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms:play-services-ads), which no
 * registry here serves. It serves no ad: every load reports "no fill" to its listener on the main
 * thread, as the real SDK does when no ad is available. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static RewardedVideoAd sRewardedVideoAd;

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (sRewardedVideoAd == null) {
            sRewardedVideoAd = new RewardedVideoAd();
        }
        return sRewardedVideoAd;
    }
}
