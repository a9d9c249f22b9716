/*
 * Navigation drawer fragment. getNavFragment builds the drawer list: a header row, the visible
 * entries of the shared navItemList, then fixed extra entries and a section. Clicks reach
 * onNavigationDrawerItemSelected, which passes non-section rows to selectItem. selectItem skips
 * header and section rows forward, stores the position, closes the drawer, notifies the host
 * activity and highlights the row. The host must call setup before the drawer, toggle and
 * configuration methods are used. The selected position survives recreation through the instance
 * state, and loadInitialItem selects it again.
 */
package com.ralverio.project.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.adapter.AdapterNavDrawer;
import com.ralverio.project.billing.BillingManager;
import com.ralverio.project.interfaces.NavDrawerCallback;
import com.ralverio.project.items.nav.NavItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentNavDrawer extends Fragment implements NavDrawerCallback {

    public static final String TAG = "FragmentNavDrawer";
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Static and shared; getNavFragment reads it on every call and keeps only the visible entries.
     */
    public static List<NavItem> navItemList = new ArrayList<>();

    private ActionBarDrawerToggle mActionBarDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private RecyclerView mDrawerList;
    private View mFragmentContainerView;

    /**
     * Index into the list from getNavFragment, where 0 is the header row; selecting 0 moves on to
     * 1.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * End value of the last toggle animation; onAnimateDrawerToogle only starts a new one whose
     * start matches it.
     */
    private float mAnimateValues = 0.0f;

    private NavDrawerCallback mNavDrawerCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_fragment, container, false);

        mDrawerList = view.findViewById(R.id.drawerList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mDrawerList.setLayoutManager(linearLayoutManager);
        mDrawerList.setHasFixedSize(true);
        mDrawerList.setItemAnimator(null);

        List<NavItem> navItems = getNavFragment();

        // The fragment itself receives row clicks, so they pass through
        // onNavigationDrawerItemSelected before reaching the activity.
        AdapterNavDrawer listAdapter = new AdapterNavDrawer(navItems, this);
        listAdapter.setNavigationDrawerCallbacks(this);
        mDrawerList.setAdapter(listAdapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity becomes the callback; if the cast fails it is reported and the
            // field stays null, so selectItem skips the notification.
            mNavDrawerCallback = (NavDrawerCallback) context;
        } catch (ClassCastException e) {
            FirebaseCrash.report(new ClassCastException("Activity must implement NavDrawerCallback."));
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mNavDrawerCallback = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Depends on setup having created the toggle.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, NavItem navItem) {
        Log.d(TAG, "onNavigationDrawerItemSelected");

        // Section rows are ignored; header rows go on to selectItem, which moves past them.
        if (navItem.getType() != NavItem.SECTION)
            selectItem(position, navItem);
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return mActionBarDrawerToggle;
    }

    public void setActionBarDrawerToggle(ActionBarDrawerToggle actionBarDrawerToggle) {
        mActionBarDrawerToggle = actionBarDrawerToggle;
    }

    /**
     * Rebuilds the list and selects the stored position, either 0 or the one restored in onCreate.
     */
    public void loadInitialItem() {
        List<NavItem> navItems = getNavFragment();
        selectItem(mCurrentSelectedPosition, navItems.get(mCurrentSelectedPosition));
    }

    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        Log.d(TAG, "setup");
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                Log.d(TAG, "onDrawerClosed");
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.d(TAG, "onDrawerOpened");
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Posted so syncState runs on a later pass of the UI thread, after the drawer layout has
        // its state, letting the indicator match the open or closed drawer.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run");
                mActionBarDrawerToggle.syncState();
            }
        });

        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);

        if (getNavFragment().size() == 2) {
            mActionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void openDrawer() {
        Log.d(TAG, "openDrawer");
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        Log.d(TAG, "closeDrawer");
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    public boolean isDrawerOpen() {
        Log.d(TAG, "isDrawerOpen");
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * A header or section row is replaced by the next row, recursively: position 0 (header)
     * selects position 1. Only a real entry updates the position, closes the drawer and notifies.
     */
    public void selectItem(int position, NavItem navItem) {
        Log.d(TAG, "selectItem");

        if (navItem.getType() == NavItem.SECTION || navItem.getType() == NavItem.TOP) {
            navItem = getNavFragment().get(position + 1);
            selectItem(position + 1, navItem);
        } else {
            mCurrentSelectedPosition = position;

            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
            }

            if (mNavDrawerCallback != null) {
                mNavDrawerCallback.onNavigationDrawerItemSelected(position, navItem);
            }

            // Moves the adapter's highlight to the chosen row.
            AdapterNavDrawer navigationDrawerAdapter = (AdapterNavDrawer) mDrawerList.getAdapter();
            navigationDrawerAdapter.selectPosition(position);
        }
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;
    }

    /**
     * Builds a new list on each call, so every caller gets the same order. The "remove ads" row is
     * added only without the premium preference, so the positions of the rows after it shift by
     * one between those states.
     */
    private List<NavItem> getNavFragment() {
        List<NavItem> NavItemArr = new ArrayList<>();

        NavItemArr.add(new NavItem("Header", NavItem.TOP));

        for (NavItem n : navItemList) {
            if (n.isVisible()) {
                NavItemArr.add(n);
            }
        }

        NavItemArr.add(new NavItem(getString(R.string.activity_favorite), R.drawable.ic_favorite_drawer, NavItem.EXTRA));
        NavItemArr.add(new NavItem(getString(R.string.social), R.drawable.ic_social, NavItem.EXTRA));
        NavItemArr.add(new NavItem(getString(R.string.activity_offerwall), R.drawable.ic_apps, NavItem.EXTRA));
        if (!BillingManager.getPremiumPreference(getContext())) {
            NavItemArr.add(new NavItem(getString(R.string.remove_ads), R.drawable.ic_removeads_drawer, NavItem.EXTRA));
        }
        NavItemArr.add(new NavItem(getString(R.string.settings), R.drawable.ic_settings, NavItem.EXTRA));

        // extra
        NavItemArr.add(new NavItem(getString(R.string.extra), NavItem.SECTION));
        NavItemArr.add(new NavItem(getString(R.string.rate), R.drawable.ic_rate, NavItem.EXTRA));
        NavItemArr.add(new NavItem(getString(R.string.share), R.drawable.ic_share_drawer, NavItem.EXTRA));
        NavItemArr.add(new NavItem(getString(R.string.feedback), R.drawable.ic_email, NavItem.EXTRA));

        return NavItemArr;
    }

    /**
     * Takes a start and an end slide offset, for example (0, 1) to show the open state. It runs
     * only when the start equals the last stored end, so a repeated (0, 1) is ignored until (1, 0)
     * comes. The animated values drive only the toggle icon, through onDrawerSlide; the drawer
     * itself does not move.
     */
    public void onAnimateDrawerToogle(float... values) {
        if (values[0] == mAnimateValues) {
            mAnimateValues = values[1];

            ValueAnimator va = ValueAnimator.ofFloat(values);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float slideOffset = (float) animation.getAnimatedValue();
                    if (mActionBarDrawerToggle != null)
                        mActionBarDrawerToggle.onDrawerSlide(mDrawerLayout, slideOffset);
                }
            });
            va.setInterpolator(new DecelerateInterpolator());
            va.setDuration(300); // milliseconds
            va.start();
        }
    }
}
