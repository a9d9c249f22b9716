/*
 * Stand-in for Firebase Crash Reporting (com.google.firebase:firebase-crash), which no registry
 * here serves. Only the member the app calls: a reported throwable is written to the log.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
