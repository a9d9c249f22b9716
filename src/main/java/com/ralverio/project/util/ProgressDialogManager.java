/*
 * A progress dialog whose show, dismiss and progress helpers check the showing state first and
 * report any exception to Firebase Crash instead of letting it propagate.
 */
package com.ralverio.project.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;

public class ProgressDialogManager extends ProgressDialog {

    /**
     * The default form is a spinner with the app's loading message.
     */
    public ProgressDialogManager(Context context) {
        super(context);
        this.setMessage(context.getString(R.string.loading));
        this.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public ProgressDialogManager(Context context, int style, String message) {
        super(context);
        this.setMessage(message);
        this.setProgressStyle(style);
    }

    public void dismissProgressDialog() {
        try {
            if (this.isShowing()) {
                this.dismiss();
            }
        }catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    public void showProgressDialog() {
        try {
            if (!this.isShowing()) {
                this.show();
            }
        }catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    public void setProgressDialog(int progress) {
        try {
            // Progress updates are dropped while the dialog is hidden, so showProgressDialog must
            // be called first.
            if (this.isShowing()) {
                this.setProgress(progress);
            }
        }catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }
}
