package com.ralverio.project;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import com.ralverio.project.activity.ActivityMain;
import com.ralverio.project.activity.ActivitySearch;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: search from a content section. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void queryListsMatchingNamesWithTheMatchHighlighted() throws Exception {
        AppHost.reset();
        ActivityMain main = AppHost.launchMain();
        AppHost.click(main.findViewById(R.id.fragment_drawer), "Seeds");
        AppHost.idleUntil("the Seeds tabs", () -> main.adapter != null);
        main.toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        ActivitySearch search = AppHost.startNext(ActivitySearch.class);

        // the empty query lists every named item, with an ad slot at position 1
        AppHost.idleUntil("all items", () -> AppHost.itemCount(search, R.id.recycleView) == 4);

        search.onQueryTextChange("ROOM");
        AppHost.idleUntil("the match", () -> AppHost.itemCount(search, R.id.recycleView) == 2);
        RecyclerView list = search.findViewById(R.id.recycleView);
        AppHost.settle();
        assertEquals(List.of("Giant Mushroom Island"), AppHost.texts(list));
        Spanned title = (Spanned) ((TextView) list.findViewById(R.id.textViewTitle)).getText();
        BackgroundColorSpan span = title.getSpans(0, title.length(), BackgroundColorSpan.class)[0];
        assertEquals("room", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
    }
}
