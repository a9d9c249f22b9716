/*
 * Shows a snackbar in place of a toast, building and showing it in the constructor; the object
 * keeps no reference to the snackbar.
 */
package com.ralverio.project.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.ralverio.project.R;

// Snackbar для замены Toast
/*
Использование:
new SnackbarToast(this, R.string.path_wrong);
new SnackbarToast(ActivityMain.this, R.string.couldnt_contact, R.string.retry, myOnClickListener);
 */
public class SnackbarToast {

    public SnackbarToast(Context context, int message, int action, View.OnClickListener onClickListener) {
        // The context must be an Activity, because it is cast to reach the content view.
        // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or replaced.
        Snackbar snackbar = Snackbar.make(((Activity)context).findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.setAction(action, onClickListener);
        snackbar.setActionTextColor(ButtonColor.COLOR_YELLOW);
        snackbar.show();
    }

    public SnackbarToast(Context context, int message, int action) {
        this(context, message, action, null);
    }

    /**
     * The one-message form labels the action with the close string and passes a null listener.
     */
    public SnackbarToast(Context context, int message) {
        this(context, message, R.string.close);
    }
}
