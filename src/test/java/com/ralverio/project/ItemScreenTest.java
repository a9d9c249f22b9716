/*
 * Tests the item detail screen under Robolectric. Each test builds an ActivityItem from an Intent
 * that carries one item as a JSON object and a like list as a JSON array. It waits on AppHost
 * until asynchronous content has arrived, then checks the description text, image pager, related
 * and offer lists, native-ad slot and remove-ads button. AppHost is reset before every test, so
 * preferences, installed packages and loaded data from one test do not reach the next. One test
 * reaches the screen the way a user does, through the main screen's drawer and a card tap.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.project.activity.ActivityItem;
import com.ralverio.project.activity.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An item's screen. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreenTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that each one starts from the same app state.
        AppHost.reset();
    }

    /** The item screen as a card tap starts it, for an item of the sample content. */
    static ActivityItem openItem(String json) {
        // The "{{base}}" placeholder is replaced with the content.origin system property, so image
        // links point at whatever content origin the build sets. The "[]" like array leaves the
        // screen with no liked items passed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityItem.class)
                .putExtra(ActivityItem.JSON_OBJECT, json.replace("{{base}}", System.getProperty("content.origin")))
                .putExtra(ActivityItem.JSON_ARRAY_LIKE, "[]");
        // setup() drives the activity through create, start and resume. settle() follows so that
        // work the screen posts while starting has run before the caller reads its views.
        ActivityItem activity = Robolectric.buildActivity(ActivityItem.class, intent).setup().get();
        AppHost.settle();
        return activity;
    }

    /**
     * Reads the description as a plain string, dropping any spans, so it compares equal to literal
     * text.
     */
    private static String description(ActivityItem activity) {
        return ((TextView) activity.findViewById(R.id.textViewDescription)).getText().toString();
    }

    @Test
    public void cardOpensDetailScreen() {
        // The steps must run in order: the card can only be clicked after the Seeds section has
        // loaded it, and waiting for "Ice Spikes" proves that the section's cards are present.
        ActivityMain main = AppHost.launchMain();
        AppHost.click(main.findViewById(R.id.fragment_drawer), "Seeds");
        AppHost.idleUntil("the Seeds cards", () -> AppHost.texts(main.findViewById(R.id.container)).contains("Ice Spikes"));
        AppHost.click(main.findViewById(R.id.container), "Giant Mushroom Island");
        // Takes the ActivityItem the card tap started. Offers load asynchronously, so the wait
        // below is needed before counting them.
        ActivityItem item = AppHost.startNext(ActivityItem.class);
        AppHost.idleUntil("related items and offers", () -> AppHost.itemCount(item, R.id.recycleViewOffers) > 0);

        assertEquals("Giant Mushroom Island", item.getTitle().toString());
        // For a non-server item the description is a "Description" header, the version in
        // brackets, an extra line from the sample item, then the item's own text, each separated
        // by a blank line.
        assertEquals("Description\n\n[1.2.13]\n\n-1234567\n\nGiant Mushroom Island, shared by the community.",
                description(item));
        assertEquals(2, ((ViewPager) item.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(AppHost.itemCount(item, R.id.recycleViewLike) > 0);
        // All three sample offers are shown here, because nothing is installed and no offer is
        // left out.
        assertEquals(3, AppHost.itemCount(item, R.id.recycleViewOffers));
        // Exactly one native-ad view is inflated while premium is off.
        assertEquals(1, ((LinearLayout) item.findViewById(R.id.inflaterLayoutNativeAds)).getChildCount());
        assertEquals(View.VISIBLE, item.findViewById(R.id.buttonRemoveAds).getVisibility());
    }

    @Test
    public void serverShowsAddressAndPortAndOtherTypesTheirVersion() {
        // A server item shows its address and port ahead of the description and drops the
        // bracketed version, so "1.2.13" does not appear in the expected text.
        ActivityItem server = openItem("{\"id\":\"Servers\",\"name\":\"Lobby\",\"description\":\"Games\","
                + "\"version\":\"1.2.13\",\"address\":\"play.content.example\",\"port\":\"19132\",\"image_link\":\"\"}");
        assertEquals("Address: play.content.example\n\nPort: 19132\n\nGames", description(server));

        // The same call for a map has no address or port and falls back to the "Description",
        // "[1.1.5]", "Big" layout.
        ActivityItem map = openItem("{\"id\":\"Maps\",\"name\":\"Castle\",\"description\":\"Big\","
                + "\"version\":\"1.1.5\",\"image_link\":\"\"}");
        assertEquals("Description\n\n[1.1.5]\n\nBig", description(map));
    }

    @Test
    public void imagesStopTurningWhenTheScreenIsGone() {
        // Two image links joined by ", " give the pager two pages to turn between.
        String images = System.getProperty("content.origin") + "/mcpe/images/seed1.png, "
                + System.getProperty("content.origin") + "/mcpe/images/seed2.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityItem.class)
                .putExtra(ActivityItem.JSON_OBJECT, "{\"id\":\"Maps\",\"name\":\"Castle\",\"image_link\":\"" + images + "\"}")
                .putExtra(ActivityItem.JSON_ARRAY_LIKE, "[]");
        // The activity is taken all the way to destroy before the looper is idled, so any
        // page-turn timer scheduled during setup can only fire after the screen is gone.
        ActivityItem item = Robolectric.buildActivity(ActivityItem.class, intent).setup().pause().stop().destroy().get();

        // Waits for more than 2.5 seconds of wall-clock time, which covers the two-second interval
        // named in the label. currentPage must still be 0, meaning no page turn happened after
        // destroy.
        long end = System.currentTimeMillis() + 2500;
        AppHost.idleUntil("two seconds and more", () -> System.currentTimeMillis() > end);
        assertEquals(0, item.currentPage);
    }

    @Test
    public void offersLeaveOutInstalledAppsAndPremiumHidesAds() throws Exception {
        // The main screen is launched first because starting it loads the offers that this screen
        // lists.
        AppHost.launchMain();
        // The installed package and the premium flag are both set before the screen is built, and
        // the assertions below expect the screen to honor them.
        AppHost.install("com.example.cubebuilder", "1.0");
        AppHost.preferences().edit().putBoolean("premium_pref", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityItem.class)
                .putExtra(ActivityItem.JSON_OBJECT, "{\"id\":\"Mods\",\"name\":\"Cars\",\"image_link\":\"\"}")
                .putExtra(ActivityItem.JSON_ARRAY_LIKE, "[]");
        ActivityItem item = Robolectric.buildActivity(ActivityItem.class, intent).setup().get();
        AppHost.idleUntil("the offers", () -> AppHost.itemCount(item, R.id.recycleViewOffers) > 0);

        // One of the three sample offers matches the installed package, so 3 - 1 = 2 offers
        // remain.
        assertEquals(2, AppHost.itemCount(item, R.id.recycleViewOffers));
        // With premium on, no native ad is inflated and the remove-ads button is gone.
        assertEquals(0, ((LinearLayout) item.findViewById(R.id.inflaterLayoutNativeAds)).getChildCount());
        assertEquals(View.GONE, item.findViewById(R.id.buttonRemoveAds).getVisibility());
    }
}
