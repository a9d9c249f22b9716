/*
 * Shared base activity that sets up a title-less, full-screen window and a billing manager in
 * onCreate, then offers helpers that subclasses call after setContentView. initToolbar, initTabs,
 * initColorTheme and initNavigationDrawer look up views by id and store them in public fields that
 * the later helpers reuse, so their order matters. openFragment takes navigation requests as
 * strings: tokens starting with "#" map to activities, dialogs or billing, and any other string is
 * treated as a drawer item title whose fragment is placed in the container. Banner and
 * interstitial ads are driven through the fragment callback, and the banner's ad view follows the
 * activity's pause, resume and destroy. Favorites persist as one JSON array string in shared
 * preferences, which three helpers read, append to and prune.
 */
package com.ralverio.project.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.activity.skins.ActivitySkinsStealer;
import com.ralverio.project.adapter.AdapterTabLayout;
import com.ralverio.project.ads.AdsBanner;
import com.ralverio.project.ads.AdsInterstitial;
import com.ralverio.project.billing.BillingManager;
import com.ralverio.project.dialog.DialogListSocial;
import com.ralverio.project.fragment.FragmentAbstract;
import com.ralverio.project.fragment.FragmentNavDrawer;
import com.ralverio.project.interfaces.FragmentAbstractCallback;
import com.ralverio.project.items.nav.NavItem;
import com.ralverio.project.util.AnalyticsManager;
import com.ralverio.project.util.Helper;
import com.ralverio.project.util.NetworkManager;
import com.ralverio.project.util.RateManager;
import com.ralverio.project.util.ShareManager;
import com.ralverio.project.util.SharedPreferenceManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActivityAppParrent extends AppCompatActivity implements FragmentAbstractCallback {

    public static final String TAG = "ActivityAppParrent";

    public static final String FRAGMENT_TITLE = "FRAGMENT_TITLE";
    public static final String FRAGMENT_DATA = "FRAGMENT_DATA";
    public static final String FRAGMENT_SETTINGS = "FRAGMENT_SETTINGS";
    public static final String TYPE_ITEM = "TYPE_ITEM";
    public static final String VERSION = "VERSION";

    public static final String MAIN_COLOR_STYLE = "#4FC3F7";
    public static final String SEARCH_BACKGROUND_TEXT_COLOR = "#f4e115";
    public boolean doubleBackToExitPressedOnce = false;

    /**
     * Set only by initNavigationDrawer; onOptionsItemSelected tolerates null here, but
     * onAnimateDrawerToogle needs it assigned.
     */
    public FragmentNavDrawer navDrawer;
    /**
     * Holds the latest banner created by onShowBanner; the lifecycle methods skip it while it is
     * null, which is the case for premium users or before any banner is shown.
     */
    public AdsBanner adsBanner;
    /**
     * Filled by subclasses before they pass it to initTabs.
     */
    public List<FragmentAbstract> tabs;
    public AdapterTabLayout adapter;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;
    /**
     * Created in onCreate, so the menu and openFragment purchase paths assume onCreate has already
     * run.
     */
    public BillingManager billingManager;

    /////////////////////////////
    ///// PERMISSION STORAGE ////
    public final int REQUEST_EXTERNAL_STORAGE = 200;
    /**
     * Both storage permissions are requested together, but onRequestPermissionsResult checks only
     * the result for the first entry.
     */
    public String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before any content is added; calling it ahead of
        // super.onCreate keeps it before a subclass's setContentView.
        onHideStatusBar();
        super.onCreate(savedInstanceState);
        // The full-screen flags hide the status bar for the whole window.
        onFullScreen();
        initBilling();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        // The ad view is paused before super.onPause so ad work stops with the activity; onResume
        // mirrors this.
        if (adsBanner != null) {
            adsBanner.getAdView().pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        if (adsBanner != null) {
            adsBanner.getAdView().resume();
        }

        // The network condition is checked on every resume, including the first one after
        // onCreate.
        NetworkManager.onNetworkCondition(this);

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (billingManager != null) {
            billingManager.onReleaseBillingProcessor();
        }
        if (adsBanner != null) {
            adsBanner.getAdView().destroy();
        }
        super.onDestroy();
    }


    /**
     * Does not call the superclass, so no view or fragment state is written to the bundle and a
     * recreated activity starts from its layout defaults.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.d(TAG, "onOptionsItemSelected");

        // The drawer toggle sees the item first, for example the home icon that opens the drawer;
        // the id switch runs only when there is no drawer or the toggle does not consume the item.
        if (navDrawer == null || !navDrawer.getActionBarDrawerToggle().onOptionsItemSelected(item)) {

            switch (item.getItemId()) {
                case R.id.settings:
                    Helper.openActivity(ActivityAppParrent.this, ActivitySettings.class);
                    return true;
                case R.id.favorite:
                    Helper.openActivity(ActivityAppParrent.this, ActivityFavorite.class);
                    return true;
                case R.id.apps:
                    Helper.openActivity(ActivityAppParrent.this, ActivityOfferWall.class);
                    return true;
                case R.id.remove_ads:
                    billingManager.onPurchaseProduct();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }

        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {

        // finish runs in every case, either after the slide animation has been set or after an
        // exception from super has been reported.
        try {
            super.onBackPressed();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } catch (Exception e) {
            FirebaseCrash.report(e);
        } finally {
            finish();
        }

    }

    private void onHideStatusBar() {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    private void onFullScreen() {
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }

    }

    /**
     * popBackStack is queued and runs after this call returns; the transaction committed with it
     * carries only the enter, exit and pop animations.
     */
    public void onBackFragment() {
        Log.d(TAG, "onBackFragment");
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        this.getSupportFragmentManager().popBackStack();
        ft.commit();
    }

    /**
     * Both bars get the same color parsed from MAIN_COLOR_STYLE; call this after initToolbar and
     * initTabs, because any view still null is skipped.
     */
    public void initColorTheme() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.parseColor(MAIN_COLOR_STYLE));
        }
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(Color.parseColor(MAIN_COLOR_STYLE));
        }
    }

    /**
     * Reads tabLayout and viewPager from the current layout, so setContentView must have run
     * first; it then wires them through an AdapterTabLayout built over the given fragments.
     */
    public void initTabs(List<FragmentAbstract> tabs) {

        this.tabLayout = findViewById(R.id.tabLayout);
        this.viewPager = findViewById(R.id.pager);

        adapter = new AdapterTabLayout(getSupportFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        // The limit equals the tab count so every page stays alive while swiping; with 5 tabs, up
        // to 5 pages on each side are retained.
        viewPager.setOffscreenPageLimit(tabs.size());
        // Tab bar mode depends on the count: 0 or 1 tab hides the bar, 2 or 3 tabs use fixed,
        // filled tabs, and 4 or more scroll and are centered; for example, 3 tabs split the width
        // evenly.
        tabLayout.setupWithViewPager(viewPager);

        // Hide the tab bar for a single tab
        if (tabs.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else if (tabs.size() > 1 && tabs.size() < 4) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else
            // For more than 3 tabs
            if (tabs.size() >= 4) {
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the storage request code is handled; any other code falls through without action.
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                try {
                    // An empty permissions array means the request was interrupted, so neither the
                    // hook nor the toast runs.
                    if (permissions.length != 0) {
                        // Only the first result, READ_EXTERNAL_STORAGE, decides success; the write
                        // result is not read.
                        boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                        if (permissionGranted) {
                            onPermissionSuccessResult();
                        } else {
                            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    FirebaseCrash.report(e);
                }
        }
    }

    /**
     * Empty hook called once storage permission is granted; subclasses override it to continue the
     * work that asked for the permission.
     */
    public void onPermissionSuccessResult() {

    }

    @Override
    public void onShowBannerFragment(boolean visible) {
        onShowBanner(visible);
    }

    @Override
    public void onShowInterstitial(boolean show) {

        if (show) {
            // Each true call creates a new interstitial object that loads and shows an ad; a false
            // call does nothing.
            AdsInterstitial adsInterstitial = new AdsInterstitial(this);
            adsInterstitial.onLoadAndShowAd();
        }
    }

    /**
     * Trigger the animation
     */
    @Override
    public void onAnimateDrawerToogle(float... values) {
        // Requires initNavigationDrawer to have run, because navDrawer is assigned only there.
        navDrawer.onAnimateDrawerToogle(values);
    }

    /**
     * Must be called after setContentView; the toolbar found here is also the one that
     * initNavigationDrawer hands to the drawer and that initColorTheme colors.
     */
    public void initToolbar(boolean isNavigationDrawer) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // One flag drives the home-as-up, title and home display options together.
        getSupportActionBarCustom(isNavigationDrawer);

        if (isNavigationDrawer) {
            // With the flag set, the navigation icon behaves like the back key, which ends the
            // activity through onBackPressed.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * A null item, a null fragment class or a failed instantiation each end without any
     * transaction; failures are only reported.
     */
    public void openNavigationItem(NavItem navItem) {
        Fragment fragment = null;

        if (navItem != null && navItem.getFragment() != null) {

            try {
                fragment = navItem.getFragment().newInstance();
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }

            // replace swaps out whatever is in R.id.container, and addToBackStack(null) records
            // the swap without a name so it can be popped.
            if (fragment != null) {

                // The fragment reads its data, title and settings strings from these keys.
                Bundle bundle = new Bundle();
                bundle.putString(FRAGMENT_DATA, navItem.getData());
                bundle.putString(FRAGMENT_TITLE, navItem.getTitle());
                bundle.putString(FRAGMENT_SETTINGS, navItem.getSettings());
                fragment.setArguments(bundle);

                // Insert the fragment by replacing any existing fragment
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    private void initBilling() {
        billingManager = new BillingManager(this);
        billingManager.initBilling();
    }

    public void onPurchaseProduct() {
        billingManager.onPurchaseProduct();
    }

    /**
     * R.id.bannerLayout must exist in the current layout; it is looked up again on every call.
     */
    public void onShowBanner(boolean visible) {
        LinearLayout layout = findViewById(R.id.bannerLayout);

        if (visible) {
            // Premium users get no banner, and the layout's visibility is left unchanged.
            if (BillingManager.getPremiumPreference(this) == false) {
                // Each visible call makes a new banner and destroys the previous one. Only the
                // latest banner is paused, resumed and destroyed.
                if (adsBanner != null) {
                    adsBanner.getAdView().destroy();
                }
                adsBanner = new AdsBanner(ActivityAppParrent.this);
                // removeAllViews clears any earlier ad view before the new one is added, so the
                // layout holds one banner.
                layout.removeAllViews();
                layout.setVisibility(View.VISIBLE);
                layout.addView(adsBanner.getAdView());
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends without checking for an equal entry, so adding the same object twice stores it
     * twice; if the stored text is not a JSON array, nothing is written.
     */
    public void addFavoriteToPreference(Context context, JSONObject mCurrentItem) {

        JSONArray tempArray = null;

        try {
            SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(context);
            // The default "[]" gives an empty array on first use.
            tempArray = new JSONArray(preferenceManager.getString(ActivityAppParrent.this.getString(
                    R.string.favorite_pref), "[]"));
            tempArray.put(mCurrentItem);
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }

        if (tempArray != null) {
            // Saving the array to preference
            SharedPreferenceManager.getInstance(context).putString(ActivityAppParrent.this.getString(R.string.favorite_pref),
                    tempArray.toString());
        }
    }

    /**
     * Returns null when the stored text cannot be parsed; a missing key yields an empty array.
     */
    public JSONArray getFavoriteOnPreference(Context context) {

        JSONArray tempArray = null;
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(context);
        try {
            tempArray = new JSONArray(preferenceManager.getString(ActivityAppParrent.this.getString(
                    R.string.favorite_pref), "[]"));
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }

        return tempArray;
    }

    public void deleteFavoriteToPreference(Context context, JSONObject mCurrentItem) {

        JSONArray tempArray = null;

        try {
            SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(context);
            tempArray = new JSONArray(preferenceManager.getString(ActivityAppParrent.this.getString(
                    R.string.favorite_pref), "[]"));
            // Matching is done on text, so an entry is removed only if its stored serialization
            // equals mCurrentItem.toString(), key order included, and every equal copy is removed.
            String s = tempArray.toString();
            // Each occurrence goes with one of its commas, so [{"a":1},{"b":2}] becomes [{"b":2}].
            s = s.replace(mCurrentItem.toString() + ",", "").replace("," + mCurrentItem.toString(), "")
                    .replace(mCurrentItem.toString(), "");
            // If the edited text does not parse, tempArray still holds the first parse, and that
            // unchanged array is written back.
            tempArray = new JSONArray(s);
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }

        if (tempArray != null) {
            // Saving the array to preference
            SharedPreferenceManager.getInstance(context).putString(ActivityAppParrent.this.getString(R.string.favorite_pref),
                    tempArray.toString());
        }
    }

    /**
     * Get permissions
     *
     * @param activity {@link Activity}
     * @return boolean: "true" if permission is already granted
     */
    public boolean shouldAskPermission(Activity activity) {

        // Check if WRITE_EXTERNAL_STORAGE permission is already granted or not
        int permissionStatus = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Returns false right after asking for both permissions; the user's answer arrives later
        // through onRequestPermissionsResult, not as this method's return value.
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

            return false;
        } else {
            return true;
        }
    }

    /**
     * True from API 22 upward.
     */
    public boolean onSdkMoreThanLollipopMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Needs initToolbar to run first, because the toolbar is passed to the drawer setup, and needs
     * a fragment_drawer fragment and a drawer view in the current layout.
     */
    public void initNavigationDrawer() {
        navDrawer = (FragmentNavDrawer) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_drawer);
        navDrawer.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), toolbar);

        // Define the navigation drawer's width
        try {
            // The drawer fragment's view may not exist yet; a NullPointerException from it or from
            // its drawer layout is reported and leaves the default width and lock mode in place.
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navDrawer.getView().getLayoutParams();
            params.width = getDrawerWidth();
            navDrawer.getView().setLayoutParams(params);

            navDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } catch (NullPointerException e) {

            FirebaseCrash.report(e);


        }
    }

    /**
     * The width is the smaller of the screen width minus one action-bar height and
     * R.dimen.drawer_width, so a strip of content stays visible beside the open drawer.
     */
    private int getDrawerWidth() {
        int maxWidth = getResources().getDisplayMetrics().widthPixels;

        // Compute the height of action-bar
        TypedValue typedValue = new TypedValue();

        int actionBarHeight = 0;
        // If the theme does not resolve actionBarSize, the subtraction uses 0 and the cap becomes
        // the full screen width.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,
                    getResources().getDisplayMetrics());
        }

        // Example: a 1080 px screen, a 168 px action bar and a 960 px dimension give min(912, 960)
        // = 912 px.
        return Math.min(maxWidth - actionBarHeight, getResources().getDimensionPixelSize(R.dimen.drawer_width));
    }

    public void getSupportActionBarCustom(boolean isNavigationDrawer) {
        try {
            // Nothing changes when no action bar has been set through setSupportActionBar.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(isNavigationDrawer);
                getSupportActionBar().setDisplayShowTitleEnabled(isNavigationDrawer);
                getSupportActionBar().setDisplayShowHomeEnabled(isNavigationDrawer);
            }
        } catch (NullPointerException e) {

            FirebaseCrash.report(e);


        }
    }

    /**
     * Null or empty input does nothing; every other value is sent to analytics before dispatch,
     * including titles that match no item.
     */
    public void openFragment(String dataIntent) {

        if (dataIntent != null && !dataIntent.equals("")) {

            // Track the event
            AnalyticsManager.sendEventAnalytics(ActivityAppParrent.this,
                    "Fragment", dataIntent);

            // Tokens starting with "#" map to fixed actions; any other string is looked up as a
            // drawer item title.
            switch (dataIntent) {
                case "#SkinsStealer":
                    Helper.openActivity(ActivityAppParrent.this,
                            ActivitySkinsStealer.class);
                    break;
                case "#SkinsCreator":
                    // Opens the store listing for a fixed package name.
                    Helper.onOpenGooglePlay(ActivityAppParrent.this, "com.ralverio.skinscreatorforminecraft");
                    break;
                case "#Apps":
                    Helper.openActivity(ActivityAppParrent.this, ActivityOfferWall.class);
                    break;
                case "#Share":
                    new ShareManager().onShareApp(ActivityAppParrent.this);
                    break;
                case "#Rate":
                    new RateManager().onRateApplication(ActivityAppParrent.this);
                    break;
                case "#Favorite":
                    Helper.openActivity(ActivityAppParrent.this, ActivityFavorite.class);
                    break;
                case "#Social":
                    new DialogListSocial(ActivityAppParrent.this);
                    break;
                case "#Settings":
                    Helper.openActivity(ActivityAppParrent.this, ActivitySettings.class);
                    break;
                case "#RemoveAds":
                    billingManager.onPurchaseProduct();
                    break;
                default:
                    // An unknown title yields null, which openNavigationItem ignores.
                    openNavigationItem(getNavItemByTitle(dataIntent));
                    break;
            }
        }
    }

    /**
     * Linear search over the drawer's static list for the first item whose title exactly equals
     * the string; a null or empty list gives null.
     */
    private NavItem getNavItemByTitle(String dataIntent) {

        if (FragmentNavDrawer.navItemList != null && !FragmentNavDrawer.navItemList.isEmpty()) {
            for (NavItem navItem : FragmentNavDrawer.navItemList) {
                if (dataIntent.equals(navItem.getTitle())) {
                    return navItem;
                }
            }
        }
        return null;
    }
}
