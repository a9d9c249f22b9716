/*
 * Host callbacks for showing banner and interstitial ads and animating the drawer toggle.
 */
package com.ralverio.project.interfaces;

public interface FragmentAbstractCallback {
    void onShowBannerFragment(boolean isShow);
    void onShowInterstitial(boolean show);
    void onAnimateDrawerToogle(float ... values);
}
