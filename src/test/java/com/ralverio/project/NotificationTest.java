/*
 * Tests the daily notification from scheduling to delivery. AlarmReceiver.onSetAlarm schedules a
 * repeating alarm. The test then hands the alarm's saved Intent to a new receiver, as the system
 * would when the alarm fires, and checks the posted notification's tap target. A second test
 * checks that launching the main screen schedules the same alarm when the notification setting is
 * on.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.ralverio.project.activity.ActivityLoading;
import com.ralverio.project.notif.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * One application instance, shared by both the alarm service and the notification service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dailyAlarmPostsNotificationThatOpensTheApp() {
        AlarmReceiver.onSetAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Delivering the saved Intent to onReceive acts as the alarm firing, without waiting for a
        // day to pass.
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // Tapping the notification opens the app through ActivityLoading.
        assertEquals(ActivityLoading.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void mainScreenSetsTheAlarmWhenTheSettingIsOn() throws Exception {
        // Only this test needs AppHost: it resets state and turns the setting on before launch,
        // because the main screen reads the setting at start.
        AppHost.reset();
        AppHost.preferences().edit().putBoolean("notify_on_pref", true).commit();
        AppHost.launchMain();
        assertEquals(AlarmManager.INTERVAL_DAY,
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().getIntervalMs());
    }
}
