/*
 * Schedules an alarm that repeats once a day and fires this receiver, and each firing posts a
 * notification that opens the loading screen. onSetAlarm and onCancelAlarm both get their
 * PendingIntent from getAlarmIntent, with the same request code and target, so cancelling matches
 * the alarm that was set earlier. getNotificationManager is package-visible and is also used by
 * the download notifications. On Android O and later it creates the named channel before handing
 * back the manager.
 */
package com.ralverio.project.notif;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityLoading;

/**
 * The daily notification: the alarm calls this receiver once a day, and the receiver posts a
 * notification that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "daily";
    /**
     * The id is fixed, so each day's notification replaces the previous one if it is still
     * showing, rather than adding a second one.
     */
    private static final int NOTIFICATION_ID = 1;

    public static void onSetAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake a sleeping device. The first firing is one day after the call: an
        // alarm set at 9:00 first fires at 9:00 the next day, then every 24 hours.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, getAlarmIntent(context));
    }

    public static void onCancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling removes the alarm whose PendingIntent matches. getAlarmIntent rebuilds the
        // same one here.
        alarmManager.cancel(getAlarmIntent(context));
    }

    private static PendingIntent getAlarmIntent(Context context) {
        // With request code 0 and the same explicit intent, each call yields the same
        // PendingIntent, and FLAG_UPDATE_CURRENT reuses an existing one.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PendingIntent openApp = PendingIntent.getActivity(context, 0,
                new Intent(context, ActivityLoading.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(openApp)
                .setAutoCancel(true);
        getNotificationManager(context, CHANNEL_ID, R.string.app_name).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * The notification manager, with the channel made first on Android O and later.
     */
    static NotificationManager getNotificationManager(Context context, String channelId, int channelName) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so calling
            // this before every post is harmless.
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(channelName), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }
}
