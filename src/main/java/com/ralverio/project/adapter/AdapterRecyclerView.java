/*
 * Adapts a list of Item objects to a RecyclerView. Each item's getViewType value serves both as
 * the layout resource to inflate and as the key ItemFactory uses to build the matching view
 * holder. Binding is handed to ItemFactory along with the context, the whole list and the query
 * string. A slide-in animation plays only the first time a position beyond any already animated
 * one is bound; lastPosition tracks this.
 */
package com.ralverio.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralverio.project.R;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.items.json.ItemFactory;

import java.util.List;

public class AdapterRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "AdapterRecyclerView";
    private List<Item> values;
    /**
     * Starts at -1 so position 0 is animated on its first bind.
     */
    private int lastPosition = -1;
    private Context context;
    private String query;

    public AdapterRecyclerView(Context context, List<Item> items, String query) {
        this.context = context;
        // The list is kept by reference, so the adapter reads whatever it holds at bind time.
        this.values = items;
        this.query = query;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is used directly as the layout id; attachToRoot is false because the
        // RecyclerView attaches the view itself.
        return ItemFactory.getItemViewHolder(viewType, LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemFactory.setViewHolder(context, holder, position, values, query);
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount");
        return values.size();
    }

    @Override
    public int getItemViewType(int position) {
        return values.get(position).getViewType();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // lastPosition only grows, so after binding 0 to 5, scrolling back to 3 shows no
        // animation.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
