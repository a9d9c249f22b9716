/*
 * Shows the rating dialog. Only its positive button acts, while the later button just closes the
 * dialog.
 */
package com.ralverio.project.util;

import android.content.Context;
import android.content.DialogInterface;

import com.ralverio.project.R;
import com.ralverio.project.dialog.DialogBuilder;

public class RateManager {

    /**
     * Asks for a rating. Rating opens the app's store page and records appreciated_pref, so the
     * second-launch request is not shown again.
     */
    public void onRateApplication(final Context context) {
        new DialogBuilder(context).getBuilder()
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply updates the in-memory value at once, so the flag is stored before
                        // the store app takes the screen. The second-launch check then reads true.
                        SharedPreferenceManager.getInstance(context)
                                .putBoolean(context.getString(R.string.appreciated_pref), true);
                        Helper.onOpenGooglePlay(context, context.getPackageName());
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .create().show();
    }
}
