package com.ralverio.project.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralverio.project.R;

import unnamed.xn;
import unnamed.xo;
import unnamed.xr;

public class AnalyticsManager {

    public AnalyticsManager(){
    }

    public void initGoogleAnalytics(Context context) {
        xn analytics = xn.a(context);
        analytics.a(1800);
        xr t = analytics.a("UA-XXXXXXXX-X");
        t.a(true);
        t.c(true);
        t.b(true);

        t.a(getClass().getName());
        t.a(new xo.a().a("Launch").b(context.getPackageName()).a());
    }

    public static void sendEventAnalytics(Context context, String category, String action, String label) {
        xn analytics = xn.a(context);
        analytics.a(1800);
        xr t = analytics.a("UA-XXXXXXXX-X");

        t.a(new xo.a().a(category).b(action).c(label).a());
    }

    public static void sendEventAnalytics(Context context, String category, String action) {
        // The three-argument form always sends an empty label.
        sendEventAnalytics(context, category, action, "");
    }

    public static void eventDownloadFile(Context context) {
        // The label is the stored count before this download, so the first download is reported as
        // "1"; the count is increased only after sending.
        sendEventAnalytics(context, "Files", "Downloads", getFileDownloadPref(context).toString());
        Log.d(AnalyticsManager.class.getSimpleName(), "eventDownloadFile: " + getFileDownloadPref(context));

        incFileDownloadPref(context);
    }

    /**
     * A missing key reads as 1, not 0, so the first download gets count 1.
     */
    public static synchronized Integer getFileDownloadPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.file_downloads_pref), 1);
    }

    /**
     * The read and the write sit under one class-wide lock, so concurrent calls in this process do
     * not lose increments.
     */
    public static synchronized void incFileDownloadPref(Context context) {
        Integer counter = getFileDownloadPref(context);
        counter++;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(context.getString(R.string.file_downloads_pref), counter);
        editor.apply();
    }
}
