/*
 * Tests search from a content section. openSearch opens the Seeds section, starts ActivitySearch
 * from the toolbar and waits for the unfiltered list. Tests then call onQueryTextChange directly
 * and wait for the list size that the expected matches give, counting the ad slot. Filtering runs
 * on AsyncTask's serial executor, and one test blocks that executor with latches to control when a
 * second query arrives.
 */
package com.ralverio.project;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import com.ralverio.project.activity.ActivityMain;
import com.ralverio.project.activity.ActivitySearch;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search from a content section. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Resets and launches inside the helper, because each test calls it as its first step.
     */
    private static ActivitySearch openSearch() throws Exception {
        AppHost.reset();
        ActivityMain main = AppHost.launchMain();
        AppHost.click(main.findViewById(R.id.fragment_drawer), "Seeds");
        // A non-null adapter on the main screen shows that the Seeds section is ready, and the
        // search menu item needs that section.
        AppHost.idleUntil("the Seeds tabs", () -> main.adapter != null);
        main.toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        ActivitySearch search = AppHost.startNext(ActivitySearch.class);

        // the empty query lists every named item, with an ad slot at position 1
        AppHost.idleUntil("all items", () -> AppHost.itemCount(search, R.id.recycleView) == 4);
        return search;
    }

    @Test
    public void queryListsMatchingNamesWithTheMatchHighlighted() throws Exception {
        ActivitySearch search = openSearch();

        // The query is uppercase while the title holds "room", so the match ignores case.
        search.onQueryTextChange("ROOM");
        // A size of 2 is one matching item plus the ad slot.
        AppHost.idleUntil("the match", () -> AppHost.itemCount(search, R.id.recycleView) == 2);
        RecyclerView list = search.findViewById(R.id.recycleView);
        AppHost.settle();
        assertEquals(List.of("Giant Mushroom Island"), AppHost.texts(list));
        Spanned title = (Spanned) ((TextView) list.findViewById(R.id.textViewTitle)).getText();
        BackgroundColorSpan span = title.getSpans(0, title.length(), BackgroundColorSpan.class)[0];
        // The highlight covers the title's own text, "room", not the query's casing.
        assertEquals("room", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
    }

    @Test
    public void textTypedWhileTheListFiltersIsFilteredToo() throws Exception {
        ActivitySearch search = openSearch();
        // the filter for "Temple" runs to its end before "Spikes" is typed, and its list is not
        // shown yet
        CountDownLatch typed = new CountDownLatch(1);
        CountDownLatch filtered = new CountDownLatch(1);
        // This task blocks the serial executor until "typed" is released, so the filter for
        // "Temple" queues behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> await(typed));
        search.onQueryTextChange("Temple");
        typed.countDown();
        // Queued after the "Temple" filter. Once "filtered" opens, that filter has finished, but
        // its result has not yet been handled on the main looper.
        AsyncTask.SERIAL_EXECUTOR.execute(filtered::countDown);
        filtered.await();
        // "Spikes" arrives while the "Temple" result is still pending. The final list must show
        // only "Ice Spikes", one item plus the ad slot.
        search.onQueryTextChange("Spikes");

        AppHost.idleUntil("the newest match", () -> AppHost.itemCount(search, R.id.recycleView) == 2);
        AppHost.settle();
        assertEquals(List.of("Ice Spikes"), AppHost.texts(search.findViewById(R.id.recycleView)));
    }

    /**
     * Turns an interrupt into an AssertionError, so a Runnable lambda, which cannot throw checked
     * exceptions, can call it.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
