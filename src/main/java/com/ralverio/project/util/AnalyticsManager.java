/*
 * Sends Google Analytics events for the app and keeps a persistent file-download counter in the
 * default shared preferences. initGoogleAnalytics configures a tracker and reports a launch, while
 * each static helper gets a tracker and sends one event. eventDownloadFile sends the current
 * counter as the event label and then increments it, so download labels count up from 1.
 */
package com.ralverio.project.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralverio.project.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsManager {

    public AnalyticsManager(){
    }

    public void initGoogleAnalytics(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // Locally stored hits are batched and dispatched every 1800 seconds, that is every 30
        // minutes.
        analytics.setLocalDispatchPeriod(1800);
        Tracker t = analytics.newTracker("UA-XXXXXXXX-X");
        t.enableExceptionReporting(true);
        t.enableAdvertisingIdCollection(true);
        t.enableAutoActivityTracking(true);

        // The screen name is this object's runtime class name, not the name of the calling
        // activity.
        t.setScreenName(getClass().getName());
        t.send(new HitBuilders.EventBuilder().setCategory("Launch").setAction(context.getPackageName()).build());
    }

    public static void sendEventAnalytics(Context context, String category, String action, String label) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        analytics.setLocalDispatchPeriod(1800);
        Tracker t = analytics.newTracker("UA-XXXXXXXX-X");

        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    public static void sendEventAnalytics(Context context, String category, String action) {
        sendEventAnalytics(context, category, action, "");
    }

    public static void eventDownloadFile(Context context) {
        // The label is the count before this download is recorded. With no stored value the getter
        // returns 1, so the first event is labelled "1" and the stored value becomes 2.
        sendEventAnalytics(context, "Files", "Downloads", getFileDownloadPref(context).toString());
        Log.d(AnalyticsManager.class.getSimpleName(), "eventDownloadFile: " + getFileDownloadPref(context));

        incFileDownloadPref(context);
    }

    public static synchronized Integer getFileDownloadPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.file_downloads_pref), 1);
    }

    public static synchronized void incFileDownloadPref(Context context) {
        // Calling the synchronized getter inside this synchronized method keeps the read and the
        // write under the same class lock. apply() writes the preference to disk asynchronously.
        Integer counter = getFileDownloadPref(context);
        counter++;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(context.getString(R.string.file_downloads_pref), counter);
        editor.apply();
    }
}
