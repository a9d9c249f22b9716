/*
 * Builds OK-only and OK/cancel dialogs through DialogBuilder. Both methods check isFinishing first
 * and then show the dialog right away.
 */
package com.ralverio.project.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ralverio.project.interfaces.InterfaceListener;

/**
 * Message dialogs. Nothing is shown for an activity that is finishing, since a window can't be
 * added for it.
 */
public class DialogManager {

    private final Context mContext;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void onDialogOneAnswer(int title, int message) {
        if (!isFinishing()) {
            // A null listener on OK just closes the dialog.
            new DialogBuilder(mContext).getBuilder()
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create().show();
        }
    }

    /**
     * OK calls the listener's onCallMethod; cancel only closes the dialog.
     */
    public void onDialogTwoAnswer(int title, int message, final InterfaceListener listener) {
        if (!isFinishing()) {
            new DialogBuilder(mContext).getBuilder()
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // listener is called without a null check, so onDialogTwoAnswer needs
                            // a non-null one.
                            listener.onCallMethod();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create().show();
        }
    }

    private boolean isFinishing() {
        // A context that is not an Activity is never treated as finishing, so dialogs are always
        // attempted for it.
        return mContext instanceof Activity && ((Activity) mContext).isFinishing();
    }
}
