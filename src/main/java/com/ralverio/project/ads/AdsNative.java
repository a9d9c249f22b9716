package com.ralverio.project.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ralverio.project.R;
import com.ralverio.project.billing.BillingManager;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.items.json.ItemNativeAds;

import java.util.List;

import org.json.JSONArray;

/**
 * A native ad block, loading as soon as it is made; its height is chosen for phone or tablet.
 */
public class AdsNative {

    private static final int DEFAULT_HEIGHT_PHONE = 132;
    private static final int DEFAULT_HEIGHT_TABLET = 250;

    private final NativeExpressAdView mAdView;

    public AdsNative(Context context) {
        this(context, context.getString(R.string.native_ad_unit_id), DEFAULT_HEIGHT_PHONE, DEFAULT_HEIGHT_TABLET);
    }

    public AdsNative(Context context, String adUnitId, int heightPhone, int heightTablet) {
        boolean isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        mAdView = new NativeExpressAdView(context);
        mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, isTablet ? heightTablet : heightPhone));
        mAdView.setAdUnitId(adUnitId);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    public View getNativeAdView() {
        return mAdView;
    }

    public NativeExpressAdView getAdView() {
        return mAdView;
    }

    /**
     * Puts a native ad slot at each position, in ascending order, that the list reaches. Premium
     * users get none.
     */
    public static void addViewToList(Context context, int[] positions, List<Item> items) {
        if (positions == null || BillingManager.getPremiumPreference(context)) {
            return;
        }
        for (int position : positions) {
            if (position >= 0 && position <= items.size()) {
                items.add(position, new ItemNativeAds());
            }
        }
    }

    /**
     * The positions as the section settings give them, e.g. "nativeads": [2, 10].
     */
    public static void addViewToList(Context context, JSONArray positions, List<Item> items) {
        if (positions == null) {
            return;
        }
        int[] array = new int[positions.length()];
        for (int i = 0; i < array.length; i++) {
            array[i] = positions.optInt(i, -1);
        }
        addViewToList(context, array, items);
    }
}
