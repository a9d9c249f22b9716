/*
 * Wraps the rewarded video ad. onLoadAndShowAd starts a load, and the load callback shows the
 * video at once. A reward and a failed load both end in the InterfaceListener set through
 * setInterfaceListener. The pause, resume and destroy methods pass the host's lifecycle on to the
 * ad.
 */
package com.ralverio.project.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralverio.project.R;
import com.ralverio.project.interfaces.InterfaceListener;

/**
 * A rewarded video ad. The listener is called once the user has earned the reward, or at once when
 * no video could be loaded, so the user is never held up by a missing ad.
 */
public class AdsVideoRewarded implements RewardedVideoAdListener {

    private final Activity mActivity;
    private final RewardedVideoAd mRewardedVideoAd;
    private InterfaceListener mInterfaceListener;

    public AdsVideoRewarded(Activity activity) {
        mActivity = activity;
        // This object registers itself as the listener of the instance that MobileAds returns.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
    }

    public void setInterfaceListener(InterfaceListener interfaceListener) {
        mInterfaceListener = interfaceListener;
    }

    public void onLoadAndShowAd() {
        mRewardedVideoAd.loadAd(mActivity.getString(R.string.rewarded_ad_unit_id), new AdRequest.Builder().build());
    }

    /**
     * Call these three from the host activity's onPause, onResume and onDestroy, passing that
     * activity.
     */
    public void onPause(Context context) {
        mRewardedVideoAd.pause(context);
    }

    public void onResume(Context context) {
        mRewardedVideoAd.resume(context);
    }

    public void onDestroy(Context context) {
        mRewardedVideoAd.destroy(context);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        onCallListener();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        onCallListener();
    }

    private void onCallListener() {
        // With no listener set, a reward or a failed load goes unnoticed.
        if (mInterfaceListener != null) {
            mInterfaceListener.onCallMethod();
        }
    }
}
