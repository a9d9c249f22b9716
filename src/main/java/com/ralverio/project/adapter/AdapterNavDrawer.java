/*
 * Feeds the navigation drawer list from a list of NavItem. Each item's type decides both the
 * layout that is inflated and how much of the row is bound. mSelectedPosition, set through
 * selectPosition, decides which row gets the highlight colour at bind time. Taps go to the
 * NavDrawerCallback held in mNavDrawerCallback.
 */
package com.ralverio.project.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralverio.project.R;
import com.ralverio.project.interfaces.NavDrawerCallback;
import com.ralverio.project.items.nav.NavItem;

import java.util.List;

/**
 * Drawer rows: the header (TOP), a section title (SECTION), and item rows (ITEM, EXTRA) with
 * their icon. A tap on a row is passed to the callback; the selected row is highlighted.
 */
public class AdapterNavDrawer extends RecyclerView.Adapter<AdapterNavDrawer.ViewHolder> {

    private final List<NavItem> mData;
    private NavDrawerCallback mNavDrawerCallback;
    /**
     * -1 means that no row is selected yet.
     */
    private int mSelectedPosition = -1;

    public AdapterNavDrawer(List<NavItem> data, NavDrawerCallback navDrawerCallback) {
        mData = data;
        mNavDrawerCallback = navDrawerCallback;
    }

    public void setNavigationDrawerCallbacks(NavDrawerCallback navDrawerCallback) {
        mNavDrawerCallback = navDrawerCallback;
    }

    public void selectPosition(int position) {
        int lastPosition = mSelectedPosition;
        mSelectedPosition = position;
        // Rebinding both the old and the new row moves the highlight: selecting 3 and then 5
        // redraws row 3 without it and row 5 with it. The old row is skipped while nothing was
        // selected.
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TOP or SECTION, ITEM and EXTRA among them, uses the row layout.
        int layout = viewType == NavItem.TOP ? R.layout.drawer_header
                : viewType == NavItem.SECTION ? R.layout.drawer_section : R.layout.drawer_row;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NavItem navItem = mData.get(position);
        if (navItem.getType() == NavItem.TOP) {
            // The header is left as inflated and gets no click listener.
            return;
        }
        holder.textViewTitle.setText(navItem.getTitle());
        if (navItem.getType() == NavItem.SECTION) {
            return;
        }
        holder.textViewTitle.setCompoundDrawablesWithIntrinsicBounds(navItem.getmDrawableInt(), 0, 0, 0);
        // Colour 0 is transparent, which clears a highlight left on a recycled row.
        holder.itemView.setBackgroundColor(position == mSelectedPosition
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.colorSelected) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback, as can be set through setNavigationDrawerCallbacks, makes taps
                // do nothing.
                if (mNavDrawerCallback != null) {
                    // The position is read from the holder at tap time, so it stays right if rows
                    // moved after binding.
                    mNavDrawerCallback.onNavigationDrawerItemSelected(holder.getAdapterPosition(), navItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewTitle;

        ViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
        }
    }
}
