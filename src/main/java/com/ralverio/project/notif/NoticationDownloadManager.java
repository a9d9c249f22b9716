/*
 * Shows one download as one notification. The constructor gets the manager, creating the downloads
 * channel on Android O and later, and takes a new id. onCreateNotification posts an ongoing bar
 * with no set progress. setTitleNotification changes the title to the file name.
 * onCompleteNotification removes the bar and states the outcome. Every call posts again under the
 * same id, and the builder keeps the earlier settings, so the one notification is updated in
 * place.
 */
package com.ralverio.project.notif;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.ralverio.project.R;

/**
 * The notification of one download: made when it starts, titled with the file name, completed as
 * done or failed.
 */
public class NoticationDownloadManager {

    private static final String CHANNEL_ID = "downloads";
    /**
     * The counter starts at 100, above the daily notification's id 1, so a download never replaces
     * that notification. The first instance gets 100, the next 101, and so on.
     */
    private static int sNextId = 100;

    private final Context mContext;
    private final NotificationManager mNotificationManager;
    private final NotificationCompat.Builder mBuilder;
    private final int mId;

    public NoticationDownloadManager(Context context) {
        mContext = context;
        mNotificationManager = AlarmReceiver.getNotificationManager(context, CHANNEL_ID, R.string.downloading);
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.downloading));
        mId = sNextId++;
    }

    public void onCreateNotification() {
        mBuilder.setProgress(0, 0, true).setOngoing(true);
        mNotificationManager.notify(mId, mBuilder.build());
    }

    public void setTitleNotification(String fileName) {
        mBuilder.setContentTitle(fileName);
        mNotificationManager.notify(mId, mBuilder.build());
    }

    /**
     * isSuccessful must not be null, because the ternary unboxes it.
     */
    public void onCompleteNotification(Boolean isSuccessful) {
        // A max of 0 with indeterminate false removes the bar, and non-ongoing lets the user swipe
        // the notification away.
        mBuilder.setProgress(0, 0, false)
                .setOngoing(false)
                .setContentText(mContext.getString(isSuccessful ? R.string.download_done : R.string.download_failed));
        mNotificationManager.notify(mId, mBuilder.build());
    }
}
