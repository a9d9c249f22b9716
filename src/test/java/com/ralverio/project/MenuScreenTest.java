/*
 * Tests the menu screen's cards and toolbar items. Each test gets a freshly launched ActivityMain
 * from setUp, clicks a card by its text or fires a toolbar item, and then checks either the
 * fragment in the container or the next Intent the application recorded. Because each Intent is
 * consumed as it is read, every click is paired with exactly one check.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralverio.project.activity.ActivityFavorite;
import com.ralverio.project.activity.ActivityMain;
import com.ralverio.project.activity.ActivityOfferWall;
import com.ralverio.project.activity.ActivitySettings;
import com.ralverio.project.activity.skins.ActivitySkinsStealer;
import com.ralverio.project.fragment.FragmentRecyclerView;
import com.ralverio.project.fragment.FragmentViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu screen's cards. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    /**
     * Reassigned in setUp before each test, so no test sees another's screen.
     */
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        main = AppHost.launchMain();
    }

    private View cards() {
        return main.findViewById(R.id.recycleView);
    }

    /**
     * Returns the class name for an explicit Intent, the data string for an implicit one such as a
     * market link, or null when nothing was started. Each call consumes one recorded Intent.
     */
    private String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null
                ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void sectionCardOpensTheSectionInPlace() {
        AppHost.click(cards(), "Seeds");
        AppHost.idleUntil("the Seeds tabs", () -> AppHost.texts(main.findViewById(R.id.tabLayout)).contains("All"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentViewPager);
        // Opening a section in place adds a second back-stack entry on top of the menu's single
        // entry.
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());

        // Back pops that entry, so the container shows the menu's FragmentRecyclerView again.
        main.onBackPressed();
        AppHost.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentRecyclerView);
    }

    @Test
    public void actionCardsOpenTheirScreens() {
        AppHost.click(cards(), "Apps");
        assertEquals(ActivityOfferWall.class.getName(), nextStarted());
        AppHost.click(cards(), "Favorites");
        assertEquals(ActivityFavorite.class.getName(), nextStarted());
        AppHost.click(cards(), "Settings");
        assertEquals(ActivitySettings.class.getName(), nextStarted());
        AppHost.click(cards(), "Skin by player name");
        assertEquals(ActivitySkinsStealer.class.getName(), nextStarted());
        AppHost.click(cards(), "Skins creator");
        // This card starts no app activity. It opens a store link, so the data string is compared
        // instead of a class name.
        assertEquals("market://details?id=com.ralverio.skinscreatorforminecraft", nextStarted());
    }

    @Test
    public void toolbarItemsOpenTheirScreens() {
        // performIdentifierAction calls the handler of the menu item with that id directly,
        // without any view being touched.
        main.toolbar.getMenu().performIdentifierAction(R.id.settings, 0);
        assertEquals(ActivitySettings.class.getName(), nextStarted());
        main.toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        assertEquals(ActivityFavorite.class.getName(), nextStarted());
        main.toolbar.getMenu().performIdentifierAction(R.id.apps, 0);
        assertEquals(ActivityOfferWall.class.getName(), nextStarted());
    }

    @Test
    public void unknownLinkOpensNothing() {
        // An unknown name neither starts an activity nor pushes a fragment, so the back stack
        // stays at the menu's one entry.
        main.openFragment("No such section");
        AppHost.settle();
        assertNull(nextStarted());
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
