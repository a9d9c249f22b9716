/*
 * Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms:play-services-ads), which no
 * registry here serves. It serves no ad: every load reports "no fill" to its listener on the main
 * thread, as the real SDK does when no ad is available. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Tells the listener, later on the main thread, that no ad was found for the request. */
    static void deliverNoFill(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
