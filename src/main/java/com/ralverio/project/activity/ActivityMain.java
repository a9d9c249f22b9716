/*
 * Hosts the navigation drawer and sends each drawer choice either to a one-off action or to a
 * content fragment. onCreate runs a fixed chain: layout, toolbar, theme and drawer come first
 * because the later steps use navDrawer. It then loads the first item, sets the drawer's start
 * state, applies the notification alarm and updates the launch counter, reading the last three
 * from SharedPreferenceManager. The back key closes the drawer or steps back through fragments,
 * and on the main fragment it needs a second press within two seconds to exit.
 */
package com.ralverio.project.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ralverio.project.R;
import com.ralverio.project.dialog.DialogListSocial;
import com.ralverio.project.fragment.FragmentNavDrawer;
import com.ralverio.project.interfaces.NavDrawerCallback;
import com.ralverio.project.items.nav.NavItem;
import com.ralverio.project.notif.AlarmReceiver;
import com.ralverio.project.util.EmailManager;
import com.ralverio.project.util.Helper;
import com.ralverio.project.util.RateManager;
import com.ralverio.project.util.ShareManager;
import com.ralverio.project.util.SharedPreferenceManager;

public class ActivityMain extends ActivityAppParrent implements NavDrawerCallback {

    private static final String TAG = "ActivityMain";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_main);
        initToolbar(false);
        initColorTheme();
        initNavigationDrawer();
        checkLoadedFragment(savedInstanceState);
        checkStartOpenMenu();
        checkNotification();
        onCheckLaunchNumber();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        // The drawer items live in a static list on FragmentNavDrawer. When that list is empty,
        // this activity finishes and ActivityLoading is started in its place, before
        // super.onResume runs.
        if (FragmentNavDrawer.navItemList.isEmpty()) {
            finish();
            startActivity(new Intent(this, ActivityLoading.class));
        }
        super.onResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Log.d(TAG,"onPostCreate");
        // This runs after any saved state is restored, so the toggle icon matches whether the
        // drawer is open or closed.
        navDrawer.getActionBarDrawerToggle().syncState();
    }

    @Override
    @SuppressLint("NewApi")
    public void onNavigationDrawerItemSelected(int position, NavItem navigationDrawerItem) {
        Log.d(TAG,"onNavigationDrawerItemSelected");
        // Items are told apart by their localized title. Each of the eight action titles starts an
        // activity, dialog, purchase, share, rating or mail, and any other title is opened as a
        // content fragment.
        String title = navigationDrawerItem.getTitle();
        if (title.equals(getString(R.string.share))) {
            // share menu
            new ShareManager().onShareApp(this);
        } else if (title.equals(getString(R.string.rate))) {
            // rate menu
            new RateManager().onRateApplication(this);
        } else if (title.equals(getString(R.string.activity_favorite))) {
            // favorite activity
            Helper.openActivity(this,ActivityFavorite.class);
        } else if (title.equals(getString(R.string.remove_ads))) {
            // remove ads purchase
            billingManager.onPurchaseProduct();
        } else if (title.equals(getString(R.string.activity_offerwall))) {
            // offerwall activity
            Helper.openActivity(this,ActivityOfferWall.class);
        } else if (title.equals(getString(R.string.settings))) {
            // settings activity
            Helper.openActivity(this,ActivitySettings.class);
        } else if (title.equals(getString(R.string.social))) {
            // social dialog
            new DialogListSocial(this);
        }  else if (title.equals(getString(R.string.feedback))) {
            // feedback
            EmailManager.onSendMail(this, null, null, null);
        } else {
            // main fragment
            Log.d(TAG, "onNavigationDrawerItemSelected: " + navigationDrawerItem.getTitle());
            openNavigationItem(navigationDrawerItem);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");

        // The order matters. An open drawer takes the back key first, a single back stack entry
        // counts as the main fragment, and a deeper stack pops one fragment.
        if (navDrawer.isDrawerOpen()) {

            navDrawer.closeDrawer();

        } else if (getSupportFragmentManager().getBackStackEntryCount()==1) { // check main fragment

            // double click on back button to exit
            if (doubleBackToExitPressedOnce) {

                finish();

            } else {

                // The first press only sets the flag and shows a hint, and a second press while
                // the flag is set finishes the activity. The handler clears the flag after 2000
                // ms, so two presses three seconds apart each count as a first press.
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, R.string.back_pressed, Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce=false;
                    }
                }, 2000);

            }

        } else {
            super.onBackFragment();
        }

    }



    /** methods **/

    private void checkLoadedFragment(Bundle savedInstance) {
        Log.d(TAG,"checkLoadedFragment");

        // The first drawer item is loaded only on a fresh start; when savedInstance is non-null,
        // the fragment manager brings back the fragments that were shown.
        if (savedInstance==null && navDrawer !=null) {
            navDrawer.loadInitialItem();
        }
    }

    private void checkStartOpenMenu() {
        Log.d(TAG, "checkStartOpenMenu");
        // start open menu
        boolean menuOpen = SharedPreferenceManager.getInstance(this).getBoolean(getString(R.string.navigation_view_pref), false);
        if (menuOpen && navDrawer != null) {
            navDrawer.openDrawer();
        }
    }

    private void checkNotification() {
        Log.d(TAG, "checkNotification");
        // The stored notification choice is applied again on each create: the alarm is set when it
        // is on and cancelled otherwise, and off is the default.
        if (SharedPreferenceManager.getInstance(this).getBoolean(getString(R.string.notify_on_pref), false)) {
            AlarmReceiver.onSetAlarm(this);
        } else {
            AlarmReceiver.onCancelAlarm(this);
        }
    }

    private void onCheckLaunchNumber() {
        // The counter defaults to 1 and is written back one higher on each onCreate. The first run
        // reads 1 and stores 2. The second reads 2, offers the rating dialog unless the
        // appreciated flag is set, and stores 3, so later runs never reach the check again.
        int i = SharedPreferenceManager.getInstance(this).getInt(getString(R.string.first_launch_pref),1);
        if (i == 2 && !SharedPreferenceManager.getInstance(this).getBoolean(getString(R.string.appreciated_pref),false)) {
            // show rate dialog on the second launch
            new RateManager().onRateApplication(this);
        }
        // increment launch number
        SharedPreferenceManager.getInstance(this).putInt(getString(R.string.first_launch_pref), ++i);
    }

}
