/*
 * Stand-in for Google Mobile Ads before 20.0 (com.google.android.gms:play-services-ads), which no
 * registry here serves. It serves no ad: every load reports "no fill" to its listener on the main
 * thread, as the real SDK does when no ad is available. Only the members the app calls.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
