/*
 * Opens content sections from the main screen's drawer and reads back what each tab's list holds,
 * to check the tabs built from categories, the version filter and how category entries expand.
 * tabItems walks the main screen's pager adapter and pulls every item out of each tab's
 * RecyclerView through AppHost.item. chooseVersion drives the toolbar's version dialog, then lets
 * the filter settle before the next read. openSection must run first, since it sets the main field
 * that the other helpers use.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.ralverio.project.activity.ActivityMain;
import com.ralverio.project.ads.AdsNative;
import com.ralverio.project.fragment.FragmentAbstract;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.items.json.ItemContent;
import com.ralverio.project.items.json.ItemNativeAds;
import com.ralverio.project.items.json.ItemSeed;
import com.ralverio.project.items.json.ItemSkin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A content section's tabs, its version filter and its category entries. */
@RunWith(RobolectricTestRunner.class)
public class ContentSectionTest {

    /**
     * Set by openSection; chooseVersion and tabItems read it, so they fail if called before it.
     */
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /**
     * Launching again per call gives each test its own main screen, with the first section loaded
     * before the drawer tap.
     */
    private void openSection(String title) {
        main = AppHost.launchMain();
        AppHost.click(main.findViewById(R.id.fragment_drawer), title);
        // The tabs exist before their lists are bound, so the wait is on tabItems being non-empty,
        // not on the adapter alone.
        AppHost.idleUntil(title + " tabs", () -> main.adapter != null && !tabItems().isEmpty());
    }

    /** Each tab's title with the items its list holds. */
    private Map<String, List<Item>> tabItems() {
        // A TreeMap keeps the keys sorted, so the asserted tab order does not depend on pager
        // order.
        Map<String, List<Item>> tabs = new TreeMap<>();
        for (int t = 0; t < main.adapter.getCount(); t++) {
            FragmentAbstract tab = (FragmentAbstract) main.adapter.getItem(t);
            View list = tab.getView() == null ? null : tab.getView().findViewById(R.id.recycleView);
            // If any tab has no view or no adapter yet, an empty map is returned, which idleUntil
            // treats as not ready and polls again.
            if (list == null || ((android.support.v7.widget.RecyclerView) list).getAdapter() == null) {
                return new TreeMap<>();
            }
            List<Item> items = new ArrayList<>();
            android.support.v7.widget.RecyclerView recyclerView = (android.support.v7.widget.RecyclerView) list;
            for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                items.add(AppHost.item(recyclerView, i));
            }
            // Tabs are keyed by title, so two tabs with the same title would leave only the later
            // one.
            tabs.put(tab.getFragmentTitle(), items);
        }
        return tabs;
    }

    private static List<String> names(List<Item> items) {
        List<String> names = new ArrayList<>();
        for (Item item : items) {
            // Native ad slots carry no name, so they show as "ad" and can be counted among the
            // names.
            names.add(item instanceof ItemNativeAds ? "ad" : ((ItemContent) item).getName());
        }
        // Sorting makes the checks ignore the order the list shows items in.
        names.sort(null);
        return names;
    }

    private void chooseVersion(String version) {
        // Opens the version dialog as the toolbar's version item would; the dialog is then the
        // latest one shown.
        main.toolbar.getMenu().performIdentifierAction(R.id.version, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every entry equal to the version is clicked; with no match nothing is clicked and
            // the filter stays as it was.
            if (version.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        AppHost.settle();
    }

    @Test
    public void sectionHasOneTabPerCategoryListingItsItems() {
        openSection("Seeds");

        Map<String, List<Item>> tabs = tabItems();
        // "All" sorts before the lower-case categories because 'A' (65) comes before 'c' (99).
        assertEquals(List.of("All", "creative", "survival"), new ArrayList<>(tabs.keySet()));
        assertEquals(List.of("Desert Temple", "Giant Mushroom Island", "Ice Spikes", "ad"), names(tabs.get("All")));
        assertEquals(List.of("Desert Temple", "Ice Spikes"), names(tabs.get("creative")));
        // Index 3 of the unsorted All list is where an ad slot is expected.
        assertTrue(tabs.get("All").get(3) instanceof ItemNativeAds);
    }

    @Test
    public void nextSectionShowsItsOwnItems() {
        openSection("Seeds");
        AppHost.click(main.findViewById(R.id.fragment_drawer), "Maps");
        // "parkour" is a Maps category, so its tab shows the switch to the new section is done.
        AppHost.idleUntil("the Maps tabs", () -> tabItems().containsKey("parkour"));
        assertEquals(List.of("Castle Adventure", "Parkour Tower"), names(tabItems().get("All")));
    }

    @Test
    public void versionChoiceFiltersTheTabs() {
        openSection("Seeds");
        chooseVersion("1.1.X");
        assertEquals(List.of("Desert Temple"), names(tabItems().get("creative")));
        assertEquals(List.of("Desert Temple"), names(tabItems().get("survival")));

        chooseVersion(main.getString(R.string.all_version));
        assertEquals(List.of("Desert Temple", "Ice Spikes"), names(tabItems().get("creative")));
    }

    @Test
    public void menuEntryAmongTheItemsIsLeftOutAndItsBlankVersionListsAll() {
        openSection("Addons");
        assertEquals(List.of("All", "mobs", "tools"), new ArrayList<>(tabItems().keySet()));
        assertEquals(List.of("Dragons Addon", "Farm Addon"), names(tabItems().get("All")));

        chooseVersion("1.1.X");
        assertEquals(List.of("Farm Addon"), names(tabItems().get("mobs")));
        // The blank entry in the version list is expected to lift the filter, like the
        // all-versions choice.
        chooseVersion("");
        assertEquals(List.of("Dragons Addon", "Farm Addon"), names(tabItems().get("mobs")));
    }

    @Test
    public void myVersionKeepsTheInstalledGamesVersion() {
        // The game is reported installed as 1.2.5, which the my-version choice filters by.
        AppHost.install("com.mojang.minecraftpe", "1.2.5");
        openSection("Seeds");

        chooseVersion(main.getString(R.string.my_version));
        assertEquals(List.of("Giant Mushroom Island", "Ice Spikes"), names(tabItems().get("All")));
    }

    @Test
    public void categoryEntriesExpandIntoNumberedItems() {
        openSection("Skins");
        Map<String, List<Item>> tabs = tabItems();
        assertEquals(List.of("boys", "girls"), new ArrayList<>(tabs.keySet()));
        List<String> images = new ArrayList<>();
        for (Item skin : tabs.get("boys")) {
            // The greedy match strips everything up to the last slash, e.g. ".../skins/skin1.png"
            // becomes "skin1.png".
            images.add(((ItemSkin) skin).getFileLink().replaceAll(".*/", ""));
        }
        images.sort(null);
        assertEquals(List.of("skin1.png", "skin2.png"), images);
    }

    @Test
    public void itemWithoutCategoryIsListedUnderAllOnly() {
        openSection("Servers");
        Map<String, List<Item>> tabs = tabItems();
        assertEquals(List.of("All", "minigames", "survival"), new ArrayList<>(tabs.keySet()));
        assertTrue(names(tabs.get("All")).contains("Creative Hub"));
        assertEquals(List.of("Lobby Server"), names(tabs.get("minigames")));
    }

    @Test
    public void adSlotsGoWhereTheListReachesAndNotForPremium() {
        List<Item> items = new ArrayList<>(List.of(new ItemSeed(), new ItemSeed(), new ItemSeed()));
        // Three items with slots at 1, 4 and 40: an ad goes in at 1 (four items), another at 4,
        // the end of the list (five), and 40 lies past the end, which the size of 5 shows was
        // skipped.
        AdsNative.addViewToList(RuntimeEnvironment.getApplication(), new int[]{1, 4, 40}, items);
        assertTrue(items.get(1) instanceof ItemNativeAds);
        assertTrue(items.get(4) instanceof ItemNativeAds);
        assertEquals(5, items.size());

        // With premium stored, no slot is added, so the two items stay two.
        AppHost.preferences().edit().putBoolean("premium_pref", true).commit();
        List<Item> premium = new ArrayList<>(List.of(new ItemSeed(), new ItemSeed()));
        AdsNative.addViewToList(RuntimeEnvironment.getApplication(), new int[]{1}, premium);
        assertEquals(2, premium.size());
    }
}
