/*
 * Shows the offers as one tab per offer category. The categories are the distinct getCategory
 * values of the static offerItemList, gathered in a HashSet, so tab order follows the set and not
 * the list. initTabsMap must run before initTabs and initTabLayout, because both read the tabs
 * list it builds.
 */
package com.ralverio.project.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;

import com.ralverio.project.R;
import com.ralverio.project.fragment.FragmentAbstract;
import com.ralverio.project.fragment.FragmentOfferWall;
import com.ralverio.project.items.json.ItemOffer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *General Activity for offerwall tab and recyclerview
 **/

public class ActivityOfferWall extends ActivityAppParrent {

    private static final String TAG = "ActivityOfferWall";
    private static final int LAYOUT = R.layout.activity_view_pager;

    public static List<ItemOffer> offerItemList = new ArrayList<>();
    private Set<String> categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT);
        setTitle(R.string.activity_offerwall);

        initToolbar(true);
        initTabsMap();
        initTabs(tabs);
        initTabLayout(tabs);
        initColorTheme();

        // hide loading text
        findViewById(R.id.textViewLoading).setVisibility(View.GONE);
    }

   private void initTabsMap() {

        getCategories();
        tabs = new ArrayList<>();

        // Each fragment gets its category both as the FRAGMENT_TITLE argument and as its title, so
        // all offers with the same category share one tab.
        for (String c : categoryList) {
            // new offerwall fragment
            FragmentOfferWall f = FragmentOfferWall.getInstance();
            Bundle argument = new Bundle();
            argument.putString(FRAGMENT_TITLE,c);
            f.setArguments(argument);
            f.setFragmentTitle(c);

            tabs.add(f);
        }

    }

    private void initTabLayout(List<FragmentAbstract> tabs) {
        Log.d(TAG, "initTabLayout: " + tabs.size());

        // With one category or none, the tab strip is hidden. An empty offer list gives no tabs at
        // all.
        if (tabs.size() <= 1) {
            TabLayout tabLayout = findViewById(R.id.tabLayout);
            tabLayout.setVisibility(View.GONE);
        }

    }



    private void getCategories() {

        categoryList = new HashSet<>();

        for (int i=0; i<offerItemList.size(); i++) {
            categoryList.add(offerItemList.get(i).getCategory());
        }

    }



}
