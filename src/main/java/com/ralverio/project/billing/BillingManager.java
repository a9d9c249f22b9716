/*
 * Tracks the remove-ads purchase through the billing library and mirrors it in a stored premium
 * flag. initBilling creates and initializes the processor only when the service exists. Once the
 * processor reports ready, owned purchases are reloaded and the flag is rewritten from them.
 * onPurchaseProduct starts a purchase and onProductPurchased sets the flag. getPremiumPreference
 * lets other classes read the flag, and onReleaseBillingProcessor frees the processor when the
 * host is done.
 */
package com.ralverio.project.billing;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.util.SharedPreferenceManager;

/**
 * The "remove ads" purchase through the store's billing service. Premium is recorded only for a
 * purchase that the billing library reports; without the service the user is told that purchases
 * are not available.
 */
public class BillingManager implements BillingProcessor.IBillingHandler {

    private final Activity mActivity;
    /**
     * Stays null when the billing service is missing; onPurchaseProduct and
     * onReleaseBillingProcessor check for that.
     */
    private BillingProcessor mBillingProcessor;

    public BillingManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * No licence key is held here, so the library checks no purchase signature itself.
     */
    public void initBilling() {
        if (BillingProcessor.isIabServiceAvailable(mActivity)) {
            mBillingProcessor = new BillingProcessor(mActivity, null, this);
            mBillingProcessor.initialize();
        }
    }

    public void onPurchaseProduct() {
        // A processor that exists but has not finished initializing also leads to the toast.
        if (mBillingProcessor != null && mBillingProcessor.isInitialized()) {
            mBillingProcessor.purchase(mActivity, mActivity.getString(R.string.remove_ads_product_id));
        } else {
            Toast.makeText(mActivity, R.string.billing_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    public void onReleaseBillingProcessor() {
        if (mBillingProcessor != null) {
            mBillingProcessor.release();
        }
    }

    public static boolean getPremiumPreference(Context context) {
        return SharedPreferenceManager.getInstance(context).getBoolean(context.getString(R.string.premium_pref), false);
    }

    private void setPremiumPreference(boolean premium) {
        SharedPreferenceManager.getInstance(mActivity).putBoolean(mActivity.getString(R.string.premium_pref), premium);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (productId.equals(mActivity.getString(R.string.remove_ads_product_id))) {
            setPremiumPreference(true);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Writes false as well as true, so the flag follows what the store lists as owned.
        setPremiumPreference(mBillingProcessor.isPurchased(mActivity.getString(R.string.remove_ads_product_id)));
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // error can be null, so the error code is then wrapped in an Exception and a report is
        // always sent.
        FirebaseCrash.report(error != null ? error : new Exception("billing error " + errorCode));
    }

    @Override
    public void onBillingInitialized() {
        // Refreshes the owned purchases first, so that isPurchased reads current data.
        mBillingProcessor.loadOwnedPurchasesFromGoogle();
        onPurchaseHistoryRestored();
    }
}
