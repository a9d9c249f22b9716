/*
 * An ad slot in the list, configured by an ad unit id and separate phone and tablet heights read
 * from JSON. Each bind builds a fresh AdsNative and places its view in the card's container. It
 * hides the progress bar once the ad loads or fails and makes the card span the full width of a
 * staggered grid.
 */
package com.ralverio.project.items.json;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.ads.AdsNative;

import org.json.JSONObject;

public class ItemNativeAds extends Item {
    private static final String TAG = "ElementNative";
    /**
     * Defaults of an empty id and zero heights make an entry built without JSON, as ItemFactory
     * builds it, use the default AdsNative.
     */
    private String nativeID = "";
    private int nativeHeightPhone = 0;
    private int nativeHeightTablet = 0;

    public ItemNativeAds(final JSONObject jsonObject) {
        this.mId = jsonObject.optString("id");
        this.nativeID = jsonObject.optString("native_id");
        // optInt gives 0 for a missing or non-numeric height, which later selects the default ad.
        this.nativeHeightPhone = jsonObject.optInt("native_height_phone");
        this.nativeHeightTablet = jsonObject.optInt("native_height_tablet");
    }

    public ItemNativeAds() {

    }

    public String getNativeID() {
        return nativeID;
    }

    public int getNativeHeightPhone() {
        return nativeHeightPhone;
    }

    public int getNativeHeightTablet() {
        return nativeHeightTablet;
    }

    @Override
    public int getViewType() {
        return R.layout.card_type_native_ads;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public View v;
        private AdsNative adsNative;
        private LinearLayout linearLayout;
        private ProgressBar progressBar;


        public ViewHolder(final View v) {
            super(v);
            this.v = v;
        }

        public void setHolder(Context context, final ItemNativeAds elementNative) {
            this.context = context;
            try {
                this.progressBar = v.findViewById(R.id.progressBarNativeAds);
                this.linearLayout = v.findViewById(R.id.linearLayoutNativeAds);

                // Clears the ad view left by an earlier binding of this recycled holder, so the
                // count check that follows holds and only one ad view sits in the container.
                linearLayout.removeAllViews();
                if (linearLayout.getChildCount() == 0) {
                    // The configured ad is used only when all three values are set: a non-empty id
                    // and both heights non-zero. Any one missing value falls back to the default
                    // constructor.
                    if (!elementNative.getNativeID().isEmpty() && elementNative.getNativeHeightPhone() != 0 &&
                            elementNative.getNativeHeightTablet() != 0) {
                        adsNative = new AdsNative(context, elementNative.getNativeID(),
                                elementNative.getNativeHeightPhone(), elementNative.getNativeHeightTablet());
                    } else {
                        adsNative = new AdsNative(context);
                    }

                    linearLayout.addView(adsNative.getNativeAdView());

                    // On failure this binding's ad view is hidden so no blank slot remains. The
                    // progress bar is hidden on both outcomes.
                    final View nativeAdView = adsNative.getNativeAdView();
                    adsNative.getAdView().setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            nativeAdView.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            progressBar.setVisibility(View.GONE);
                        }
                    });

                    // Full span makes the ad occupy a whole row of a staggered grid; in other
                    // layouts the params are left alone.
                    if (itemView != null && itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
                        layoutParams.setFullSpan(true);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a missing container view, is reported and leaves the slot
                // without a new ad.
                FirebaseCrash.report(e);
            }
        }
    }
}
