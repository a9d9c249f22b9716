package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralverio.project.activity.ActivityFavorite;
import com.ralverio.project.activity.ActivityItem;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J8: favorites. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private static final String SEED = "{\"id\":\"Seeds\",\"name\":\"Ice Spikes\",\"description\":\"Cold\","
            + "\"category\":\"Creative\",\"seed_id\":\"424242\",\"version\":\"1.2.10\",\"image_link\":\"\"}";

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    private static ActivityItem tapHeart() {
        ActivityItem item = ItemScreenTest.openItem(SEED);
        shadowOf(item).clickMenuItem(R.id.add_to_favorite);
        return item;
    }

    @Test
    public void heartAddsTheItemToItsTypesTab() {
        ActivityItem item = tapHeart();
        assertEquals(item.getString(R.string.added_to_favorite), ShadowToast.getTextOfLatestToast());

        ActivityFavorite favorites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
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
    public void emptyFavoritesSayItAndClose() {
        ActivityFavorite favorites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        AppHost.idleUntil("the close", favorites::isFinishing);
        AppHost.settle();
        assertEquals(favorites.getString(R.string.favorite_is_empty), ShadowToast.getTextOfLatestToast());
    }
}
