/*
 * Supplies a fixed list of prebuilt fragments as pages, taking each tab title from the fragment's
 * getFragmentTitle. Reporting POSITION_NONE makes the pager drop and re-add every page on a data
 * change. Returning null from saveState means no page state is kept.
 */
package com.ralverio.project.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.ralverio.project.fragment.FragmentAbstract;

import java.util.List;

public class AdapterTabLayout extends FragmentStatePagerAdapter {
    private static final String TAG = "AdapterTabLayout";
    private List<FragmentAbstract> tabs;

    public AdapterTabLayout(FragmentManager fm, List<FragmentAbstract> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem: " + tabs.get(position));
        // Returns the same instance held in the list instead of creating a new fragment.
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        Log.d(TAG, "getCount: " + tabs.size());
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.d(TAG, "getPageTitle: " + tabs.get(position).getFragmentTitle());
        return tabs.get(position).getFragmentTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone, so notifyDataSetChanged rebuilds all pages.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // With null, no fragment states are stored for the pager to restore.
        return null;
    }
}
