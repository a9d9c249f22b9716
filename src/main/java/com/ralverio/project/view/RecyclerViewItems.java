/*
 * A RecyclerView that picks a list or staggered-grid layout from a column count and builds its
 * AdapterRecyclerView from a list of Item objects. The context saved at construction is passed to
 * both the linear layout manager and the adapter.
 */
package com.ralverio.project.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.ralverio.project.adapter.AdapterRecyclerView;
import com.ralverio.project.items.json.Item;

import java.util.List;

public class RecyclerViewItems extends RecyclerView {

    Context mContext;


    public RecyclerViewItems(Context context) {
        super(context);
        mContext = context;
    }

    public RecyclerViewItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public RecyclerViewItems(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Установка менеджера для отображения сетки или списка
     * @param span 0 или 1 - установить простой список, 2 и более - установить сетку
     */
    public void setLayoutManager(int span) {
        RecyclerView.LayoutManager layoutManager;
        // Any span other than 0 or 1, such as 3, gives a vertical staggered grid with that many
        // columns. A span of 0 or 1 gives a plain vertical list.
        switch (span) {
            case 0:
            case 1:
                layoutManager = new LinearLayoutManager(mContext);
                super.setLayoutManager(layoutManager);
                break;
            default:
                layoutManager = new StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL);
                ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                super.setLayoutManager(layoutManager);
                break;
        }
    }

    /**
     * Установка менеджера для отображения простого списка
     */
    public void setLayoutManager() {
        setLayoutManager(0);
    }

    public void setAdapter(List<Item> data) {
        // A null query is passed on to the adapter.
        setAdapter(data, null);
    }

    public void setAdapter(List<Item> data, String query) {
        // Existing child views are cleared before the new adapter is attached. setHasFixedSize
        // tells RecyclerView that changes to the adapter's contents will not change its own size.
        this.removeAllViews();
        this.setHasFixedSize(true);

        AdapterRecyclerView adapterRecyclerView = new AdapterRecyclerView(mContext, data, query);
        super.setAdapter(adapterRecyclerView);
    }
}
