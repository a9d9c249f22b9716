/*
 * Adds and removes favorites through the item screen's heart menu item and checks what the stored
 * favorites and the favorites screen show. Items are opened through ItemScreenTest.openItem with
 * JSON; the stored list is read back as a JSON array through getFavoriteOnPreference. The
 * favorites screen groups favorites into one tab per item type, re-reads them when it is shown
 * again and closes when there are none.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralverio.project.activity.ActivityFavorite;
import com.ralverio.project.activity.ActivityItem;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Favorites. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * A Seeds item; tapHeart with no argument uses it.
     */
    private static final String SEED = "{\"id\":\"Seeds\",\"name\":\"Ice Spikes\",\"description\":\"Cold\","
            + "\"category\":\"Creative\",\"seed_id\":\"424242\",\"version\":\"1.2.10\",\"image_link\":\"\"}";

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    private static final String MAP = "{\"id\":\"Maps\",\"name\":\"Castle\",\"description\":\"Big\","
            + "\"category\":\"Adventure\",\"version\":\"1.1.5\",\"image_link\":\"\"}";

    private static ActivityItem tapHeart() {
        return tapHeart(SEED);
    }

    private static ActivityItem tapHeart(String json) {
        ActivityItem item = ItemScreenTest.openItem(json);
        // Each tap toggles, so an even number of taps on the same item leaves it out of the stored
        // list.
        shadowOf(item).clickMenuItem(R.id.add_to_favorite);
        return item;
    }

    @Test
    public void heartAddsTheItemToItsTypesTab() throws Exception {
        ActivityItem item = tapHeart();
        assertEquals(item.getString(R.string.added_to_favorite), ShadowToast.getTextOfLatestToast());
        // The stored entry keeps the item's category as given in its JSON.
        assertEquals("Creative", item.getFavoriteOnPreference(item).getJSONObject(0).getString("category"));

        ActivityFavorite favorites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        // The adapter is set only once the stored favorites are loaded, hence the wait.
        AppHost.idleUntil("the Seeds tab", () -> favorites.adapter != null);
        assertEquals(1, favorites.adapter.getCount());
        assertEquals("Seeds", favorites.adapter.getPageTitle(0));
        AppHost.idleUntil("the favorite", () -> AppHost.texts(favorites.findViewById(R.id.pager)).contains("Ice Spikes"));
    }

    @Test
    public void secondTapRemovesAndTheScreenOpenedAgainKnowsIt() {
        tapHeart();
        ActivityItem again = tapHeart();
        assertEquals(again.getString(R.string.removed_from_favorite), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFavorite);
        assertFalse(again.getFavoriteOnPreference(again).toString().contains("Ice Spikes"));
    }

    @Test
    public void removingOneOfTwoKeepsTheOtherAndTheOpenScreenDropsItsTab() throws Exception {
        tapHeart(SEED);
        tapHeart(MAP);
        ActivityController<ActivityFavorite> controller = Robolectric.buildActivity(ActivityFavorite.class).setup();
        ActivityFavorite favorites = controller.get();
        AppHost.idleUntil("two tabs", () -> favorites.adapter != null && favorites.adapter.getCount() == 2);
        // Stopped so that the later restart runs the screen's reload path.
        controller.pause().stop();

        // The third tap, on the seed again, removes it and leaves the map alone.
        ActivityItem seed = tapHeart(SEED);
        JSONArray stored = seed.getFavoriteOnPreference(seed);
        assertEquals(1, stored.length());
        assertEquals("Castle", stored.getJSONObject(0).getString("name"));

        // Restarting and resuming makes the open screen read the stored list again, so the Seeds
        // tab goes.
        controller.restart().start().resume();
        AppHost.idleUntil("one tab", () -> favorites.adapter.getCount() == 1);
        assertEquals("Maps", favorites.adapter.getPageTitle(0));
    }

    @Test
    public void emptyFavoritesSayItAndClose() {
        ActivityFavorite favorites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        // With nothing stored the screen finishes by itself.
        AppHost.idleUntil("the close", favorites::isFinishing);
        // Settling lets the empty toast come out before it is read.
        AppHost.settle();
        assertEquals(favorites.getString(R.string.favorite_is_empty), ShadowToast.getTextOfLatestToast());
    }
}
