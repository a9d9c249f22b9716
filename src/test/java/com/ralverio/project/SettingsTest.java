/*
 * Tests the settings screen. setUp builds ActivitySettings and takes the FragmentSettings from its
 * container. Tests call preference listeners directly through findPreference, then read the dialog
 * message through AppHost or the alarm manager's scheduled alarm.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.preference.Preference;
import android.preference.SwitchPreference;

import com.ralverio.project.activity.ActivitySettings;
import com.ralverio.project.fragment.FragmentSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivitySettings activity;
    private FragmentSettings settings;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        AppHost.settle();
        // The cast requires the container to hold FragmentSettings once setup has settled.
        settings = (FragmentSettings) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Calls the preference's click listener directly, without a view. It requires that a listener
     * is set for that key.
     */
    private void click(String key) {
        Preference preference = settings.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void aboutShowsAppNameAndVersion() {
        assertEquals(activity.getString(R.string.settings), activity.getTitle().toString());
        // The dialog joins the app name, its version and a thank-you line with blank lines between
        // them.
        click("about");
        assertEquals("Ralverio Project\n\nVersion 1.0\n\nThank you for using the app!", AppHost.dialogMessage());
    }

    @Test
    public void aboutTheGameShowsItsInstalledVersion() {
        // The game package is installed with version "1.2.13", and the dialog shows that exact
        // version string.
        AppHost.install("com.mojang.minecraftpe", "1.2.13");
        click("about_mcpe");
        assertEquals("Minecraft Pocket Edition\n\nVersion 1.2.13", AppHost.dialogMessage());
    }

    @Test
    public void notificationSwitchSetsAndCancelsTheDailyAlarm() {
        SwitchPreference notify = (SwitchPreference) settings.findPreference("notify_on_pref");
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);

        notify.getOnPreferenceChangeListener().onPreferenceChange(notify, true);
        notify.setChecked(true); // stored once the listener agrees
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());

        // Turning the switch off cancels the alarm, so no scheduled alarm is left.
        notify.getOnPreferenceChangeListener().onPreferenceChange(notify, false);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertNotNull(settings.findPreference("navigation_view_pref"));
    }
}
