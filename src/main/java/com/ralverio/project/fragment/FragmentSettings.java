/*
 * Settings screen built from the activity_settings preference XML. onCreate sets the activity
 * title, loads the preferences, then attaches handlers by key. The removeads item starts a
 * purchase through BillingManager, rate and share go to RateManager and ShareManager, and about
 * and about_mcpe open information dialogs. The notification switch schedules or cancels the
 * AlarmReceiver alarm. Each handler returns true to mark the click or change as handled.
 */
package com.ralverio.project.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.ralverio.project.R;
import com.ralverio.project.billing.BillingManager;
import com.ralverio.project.dialog.DialogBuilder;
import com.ralverio.project.notif.AlarmReceiver;
import com.ralverio.project.util.Helper;
import com.ralverio.project.util.RateManager;
import com.ralverio.project.util.ShareManager;

import com.github.machinarius.preferencefragment.PreferenceFragment;

public class FragmentSettings extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getActivity().setTitle(R.string.settings);

        PreferenceManager.getDefaultSharedPreferences(getContext());

        // Every key looked up below must exist in this XML. findPreference returns null for a
        // missing key, and the listener call that follows would then throw.
        addPreferencesFromResource(R.xml.activity_settings);

        final Preference removeAds = findPreference("removeads");
        removeAds.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A new BillingManager bound to the current activity is created on each click.
                BillingManager billingManager = new BillingManager(getActivity());
                billingManager.onPurchaseProduct();
                return true;
            }
        });

        final Preference rateApplication = findPreference("rate");
        rateApplication.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                RateManager rateManager = new RateManager();
                rateManager.onRateApplication(getContext());
                return true;
            }
        });

        final Preference shareApplication = findPreference("share");
        shareApplication.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ShareManager shareManager = new ShareManager();
                shareManager.onShareApp(getContext());
                return true;
            }
        });


        final Preference aboutUs = findPreference("about");

        aboutUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                String appName = getString(R.string.app_name);
                // The version line is the localized label, a space, then the value from
                // Helper.getVersionName. The dialog joins name, version and thanks with a blank
                // line between each.
                String version = getString(R.string.settings_aboutus_version)
                        + " "
                        + Helper.getVersionName(getContext());
                String thanks = getString(R.string.settings_aboutus_thanks);


                // The cast requires the fragment's context to be an Activity. The dialog is
                // skipped while that activity is finishing, because showing a window for a
                // finishing activity can fail.
                if (!((Activity) getContext()).isFinishing()) {
                    new DialogBuilder(getContext())
                            .getBuilder()
                            .setTitle(getResources().getString(R.string.settings_aboutus_header))
                            .setMessage(appName + "\n\n" + version + "\n\n" + thanks)
                            .setPositiveButton(getResources().getString(android.R.string.ok), null)
                            .create().show();
                }


                return true;
            }
        });


        final Preference aboutMcpe = findPreference("about_mcpe");
        aboutMcpe.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {


                // Same dialog pattern as about, but with only two parts: a name from resources and
                // a version from Helper, and no thanks line.
                String appName = getString(R.string.settings_minecraft_pocket_edition);
                String version = getString(R.string.settings_aboutus_version)
                        + " "
                        + Helper.getMinecraftVersionName(getContext());

                if (!((Activity) getContext()).isFinishing()) {
                    new DialogBuilder(getContext())
                            .getBuilder()
                            .setTitle(getResources().getString(R.string.settings_aboutmcpe))
                            .setMessage(appName + "\n\n" + version)
                            .setPositiveButton(getResources().getString(android.R.string.ok), null)
                            .create().show();
                }
                return true;
            }
        });


        SwitchPreference notifyOn = (SwitchPreference) findPreference(getString(R.string.notify_on_pref));
        notifyOn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            @SuppressLint("CommitPrefEdits")
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // onPreferenceChange runs before the new value is stored, so isChecked still gives
                // the old state. A switch that was on is being turned off, so the alarm is
                // cancelled; one that was off gets the alarm set. newValue itself is not read.
                SwitchPreference pref = (SwitchPreference) preference;
                if (pref.isChecked()) {
                    AlarmReceiver.onCancelAlarm(getContext());
                } else {
                    AlarmReceiver.onSetAlarm(getContext());
                }
                // Returning true lets the switch store its new value; returning false would keep
                // the old one.
                return true;
            }
        });

    }


}
