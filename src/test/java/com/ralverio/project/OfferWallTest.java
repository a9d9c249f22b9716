/*
 * Tests the offer wall. setUp launches the main screen first so that the offer list is loaded.
 * Each test then builds ActivityOfferWall, finds a tab's fragment by its page title and reads the
 * ItemOffer names from that tab's RecyclerView in adapter order. Taps are checked through the next
 * Intent the application recorded.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralverio.project.activity.ActivityOfferWall;
import com.ralverio.project.items.json.ItemOffer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The offer wall. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

    /**
     * Set by openWall, so each test must call openWall before using tab or offers.
     */
    private ActivityOfferWall wall;

    @Before
    public void setUp() throws Exception {
        // The wall shows offers that the main screen's start loads, so the launch must come before
        // openWall.
        AppHost.reset();
        AppHost.launchMain();
    }

    private void openWall() {
        wall = Robolectric.buildActivity(ActivityOfferWall.class).setup().get();
        AppHost.settle();
    }

    /**
     * Searches the pager adapter's pages for a matching title and returns that page fragment's
     * view. An unknown category fails the test with an AssertionError.
     */
    private View tab(String category) {
        for (int t = 0; t < wall.adapter.getCount(); t++) {
            if (category.equals(wall.adapter.getPageTitle(t))) {
                return wall.adapter.getItem(t).getView();
            }
        }
        throw new AssertionError("no tab " + category);
    }

    private List<String> offers(String category) {
        RecyclerView list = tab(category).findViewById(R.id.recycleView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Casting each adapter item to ItemOffer assumes the offer tabs hold no ad slots
            // between offers.
            names.add(((ItemOffer) AppHost.item(list, i)).getName());
        }
        return names;
    }

    private static String nextViewed() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void oneTabPerCategoryHighestPriorityFirst() {
        openWall();
        // Three sample offers fall into two categories, giving two tabs. In Games, "Cube Builder"
        // is listed before "Block Racer" because it has the higher priority.
        assertEquals(2, wall.adapter.getCount());
        assertEquals(List.of("Cube Builder", "Block Racer"), offers("Games"));
        assertEquals(List.of("Pixel Tools"), offers("Tools"));
    }

    @Test
    public void installedAppIsLeftOutAndTapsOpenStoreOrLink() {
        // The package is installed before the wall opens, so its offer is filtered out when the
        // tabs are built.
        AppHost.install("com.example.cubebuilder", "1.0");
        openWall();
        assertEquals(List.of("Block Racer"), offers("Games"));

        AppHost.click(tab("Games"), "Block Racer");
        // An offer with a package opens its store page by market link. The Tools offer opens its
        // own web link.
        assertEquals("market://details?id=com.example.blockracer", nextViewed());
        AppHost.click(tab("Tools"), "Pixel Tools");
        assertEquals("http://content.example/tools", nextViewed());
    }

    @Test
    public void storeLinkFallsBackToTheWebPage() {
        // With activity checks on, an Intent that no activity can handle fails to start. Only the
        // web store URL has a handler registered, so the market link fails and the screen falls
        // back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.example.blockracer"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        openWall();

        AppHost.click(tab("Games"), "Block Racer");
        assertEquals("http://play.google.com/store/apps/details?id=com.example.blockracer", nextViewed());
    }
}
