package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.LinearLayout;

import com.ralverio.project.activity.ActivityMain;
import com.ralverio.project.billing.BillingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Remove ads, and the ads premium hides. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty content cache and a fresh FileProvider root cache, so one
        // launch cannot see what another loaded.
        AppHost.reset();
    }

    @Test
    public void removeAdsAnswersUnpaidWithoutAStore() {
        ActivityMain main = AppHost.launchMain();
        // With no billing store reachable under Robolectric, the tap ends in the not-available
        // toast and the flag stays false.
        AppHost.click(main.findViewById(R.id.fragment_drawer), "Remove ads");
        assertEquals(main.getString(R.string.billing_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(BillingManager.getPremiumPreference(main));

        LinearLayout banner = main.findViewById(R.id.bannerLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void premiumHidesBannerAdSlotsAndRemoveAdsRow() {
        // commit() writes synchronously, so the flag is stored before the screens that read it are
        // built.
        AppHost.preferences().edit().putBoolean("premium_pref", true).commit();
        ActivityMain main = AppHost.launchMain();

        assertFalse(AppHost.texts(main.findViewById(R.id.fragment_drawer)).contains("Remove ads"));
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.bannerLayout)).getChildCount());
        // The first section's count is compared with premium on.
        assertEquals(13, AppHost.itemCount(main, R.id.recycleView));
    }
}
