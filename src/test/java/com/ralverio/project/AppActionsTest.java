/*
 * Robolectric tests that launch ActivityMain through AppHost, rate, share, send feedback, open a
 * social link and start offline. They check the intents the app started by reading the shadow
 * application's queue. setUp calls AppHost.reset before each test. nextStarted takes intents off
 * the queue in the order they were started. Choosers wrap the real intent in EXTRA_INTENT, so the
 * tests unwrap it.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;

import com.ralverio.project.activity.ActivityMain;
import com.ralverio.project.dialog.DialogListSocial;
import com.ralverio.project.util.EmailManager;
import com.ralverio.project.util.ShareManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rate, share, feedback, social, and the checks at start. */
@RunWith(RobolectricTestRunner.class)
public class AppActionsTest {

    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * settle lets the work the click posts run before the assertions.
     */
    private static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    @Test
    public void rateOpensTheStorePageAndIsRemembered() {
        main = AppHost.launchMain();
        // The test expects this to show the rating dialog that pressPositive answers.
        main.openFragment("#Rate");
        pressPositive();
        // The first started intent is the market link built from the test package name.
        assertEquals("market://details?id=com.ralverio.project", nextStarted().getDataString());
        assertTrue(AppHost.preferences().getBoolean("appreciated_pref", false));
    }

    @Test
    public void secondLaunchAsksForRatingUnlessAppreciated() throws Exception {
        // A stored value of 2 marks a second launch, so the rating dialog is expected.
        AppHost.preferences().edit().putInt("first_launch_pref", 2).commit();
        AppHost.launchMain();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_message), AppHost.dialogMessage());

        // Clearing the recorded dialogs lets the second check see only what the new launch shows.
        // Null means no dialog.
        ShadowDialog.reset();
        AppHost.preferences().edit().putInt("first_launch_pref", 2).putBoolean("appreciated_pref", true).commit();
        AppHost.reset();
        AppHost.launchMain();
        assertEquals(null, AppHost.dialogMessage());
    }

    @Test
    public void shareAndFeedbackOpenTheirIntents() {
        main = AppHost.launchMain();
        new ShareManager().onShareApp(main);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ralverio.project"));

        // All nulls exercise the defaults: the feedback address and a subject made of the app name
        // and "Feedback".
        EmailManager.onSendMail(main, null, null, null);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@content.example", mail.getDataString());
        assertEquals("Ralverio Project Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void itemShareSendsTheImageOrTheTextAlone() throws Exception {
        main = AppHost.launchMain();
        // The download runs off the main thread, so idleUntil waits until the chooser has been
        // started.
        new ShareManager.ShareTask(main, "Look").execute(System.getProperty("content.origin") + "/mcpe/images/seed1.png");
        // peek leaves the intent queued, so nextStarted can then take it.
        AppHost.idleUntil("the share", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent withImage = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", withImage.getType());
        assertEquals("content", ((android.net.Uri) withImage.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // A missing file makes the download fail, so only the text is shared.
        new ShareManager.ShareTask(main, "Look").execute(System.getProperty("content.origin") + "/none.png");
        AppHost.idleUntil("the share", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent textOnly = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", textOnly.getType());
        assertEquals("Look", textOnly.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void socialListOpensTheChosenLink() {
        main = AppHost.launchMain();
        new DialogListSocial(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        AppHost.settle();
        assertEquals("https://content.example/video", nextStarted().getDataString());
    }

    @Test
    public void offlineScreenOffersRetry() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, isOnline is false, so launching shows the bar with its retry
        // action.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main = AppHost.launchMain();
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).containsAll(java.util.List.of("No internet connection", "Retry")));
    }
}
