/*
 * Tests app start, the main screen's drawer and menu list, and back-button handling. Most tests
 * start ActivityMain through AppHost after a reset and read views or the fragment manager. One
 * test calls JsonDataParser directly, without any activity, to check how it treats an unknown
 * fragment name. The back tests press back in sequence and depend on the main looper's virtual
 * clock to move past the two-second exit window.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ralverio.project.activity.ActivityMain;
import com.ralverio.project.activity.ActivityOfferWall;
import com.ralverio.project.fragment.FragmentNavDrawer;
import com.ralverio.project.fragment.FragmentRecyclerView;
import com.ralverio.project.json.JsonDataParser;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start, the main screen, its drawer and back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        // Clears shared state, including preferences and the static lists the parser fills, before
        // each test.
        AppHost.reset();
    }

    @Test
    public void startLoadsContentAndOpensMainScreen() {
        ActivityMain main = AppHost.launchMain();

        // The drawer's visible texts in layout order, starting with the header and its "Menu"
        // label. The order of the expected list matters.
        List<String> drawer = AppHost.texts(main.findViewById(R.id.fragment_drawer));
        assertEquals(List.of("Ralverio Project", "Menu", "Seeds", "Maps", "Mods", "Addons", "Servers",
                "Textures", "Skins", "Wallpapers", "Favorites", "Social", "Apps", "Remove ads", "Settings",
                "Extra", "Rate", "Share", "Feedback"), drawer);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof FragmentRecyclerView);
        // 13 menu cards and the native-ad slot at position 4
        assertEquals(14, AppHost.itemCount(main, R.id.recycleView));
        assertTrue(AppHost.texts(main.findViewById(R.id.recycleView)).containsAll(List.of("Seeds", "Remove ads")));
        // Starting the app also fills the offer wall's static list, here with the three sample
        // offers.
        assertEquals(3, ActivityOfferWall.offerItemList.size());
    }

    @Test
    public void unknownFragmentGetsRowButOpensNothingAndNoAppsUrlCallsBackAtOnce() throws Exception {
        JsonDataParser parser = new JsonDataParser(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda record the call, because a lambda cannot assign a
        // captured local variable.
        boolean[] called = {false};
        parser.registerCallback(() -> called[0] = true);

        // The JSON has no apps URL, so the callback fires during this call. That is why the
        // assertion below passes without any idling.
        parser.getJsonMainData(new JSONObject("{\"fragments\":[{\"fragment\":\"FragmentUnknown\","
                + "\"title\":\"Odd\",\"visible\":true}]}"));

        assertTrue(called[0]);
        // A fragment name the parser does not know still becomes a drawer row with its title, but
        // with a null fragment, so tapping it opens nothing.
        assertEquals("Odd", FragmentNavDrawer.navItemList.get(0).getTitle());
        assertNull(FragmentNavDrawer.navItemList.get(0).getFragment());
    }

    @Test
    public void backClosesOpenDrawerThenNeedsTwoPressesToExit() {
        ActivityMain main = AppHost.launchMain();
        main.navDrawer.openDrawer();
        AppHost.settle();
        assertTrue(main.navDrawer.isDrawerOpen());

        // The first back press only closes the open drawer and must not start the exit countdown.
        main.onBackPressed();
        AppHost.settle();
        assertFalse(main.navDrawer.isDrawerOpen());
        assertFalse(main.isFinishing());

        // With the drawer closed, the next press only shows the warning toast. The press after
        // that, within the window, finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_pressed), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyWarnsAgain() {
        ActivityMain main = AppHost.launchMain();
        main.onBackPressed();
        // Advances the main looper's clock by 2100 ms, past the two-second window, so the next
        // press counts as a first press again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void drawerOpensAtStartWhenSettingSaysSo() {
        // The preference must be stored before launch, because the drawer state is read as the
        // screen starts.
        AppHost.preferences().edit().putBoolean("navigation_view_pref", true).commit();
        ActivityMain main = AppHost.launchMain();
        AppHost.settle();
        assertTrue(main.navDrawer.isDrawerOpen());
    }

    @Test
    public void drawerRowOpensItsSection() {
        ActivityMain main = AppHost.launchMain();
        AppHost.click(main.findViewById(R.id.fragment_drawer), "Maps");
        // The "adventure" tab label proves that the Maps section's pager and tabs have loaded.
        AppHost.idleUntil("the Maps tabs", () -> AppHost.texts(main.findViewById(R.id.tabLayout)).contains("adventure"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabLayout).getVisibility());
    }
}
