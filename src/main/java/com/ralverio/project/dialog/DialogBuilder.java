package com.ralverio.project.dialog;

import android.content.Context;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.ralverio.project.R;

/**
 * The app's alert dialog builder, in the AlertDialogCustom style from Android N on.
 */
public class DialogBuilder {

    private final AlertDialog.Builder mBuilder;

    public DialogBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        } else {
            mBuilder = new AlertDialog.Builder(context);
        }
    }

    public AlertDialog.Builder getBuilder() {
        return mBuilder;
    }
}
