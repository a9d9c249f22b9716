/*
 * Builds the list for one offer-wall tab from the shared offer list held by ActivityOfferWall.
 * onCreateView inflates the recycler layout and starts setRecyclerViewAsyncTask. That task filters
 * and sorts the offers off the main thread, then fills RecyclerViewItems and hides the loading
 * text in onPostExecute. The tab is identified only by its fragment title, so the title must be
 * set and ActivityOfferWall.offerItemList populated before the task runs.
 */
package com.ralverio.project.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityOfferWall;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.items.json.ItemOffer;
import com.ralverio.project.util.Helper;
import com.ralverio.project.view.RecyclerViewItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentOfferWall extends FragmentAbstract {

    private static final String TAG = "FragmentOfferWall";

    private View mRootView;

    public FragmentOfferWall() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        new setRecyclerViewAsyncTask(getContext()).execute();
        return mRootView;
    }

    public static FragmentOfferWall getInstance() {
        return new FragmentOfferWall();
    }

    /**
     * onPostExecute writes into mRootView, so execute must only be called after mRootView has been
     * inflated.
     */
    class setRecyclerViewAsyncTask extends AsyncTask<Void, Void, List<Item>> {
        private Context mContext;

        setRecyclerViewAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected List<Item> doInBackground(Void... params) {
            Log.d(TAG, "doInBackground");

            List<Item> itemList = new ArrayList<>();

            List<ItemOffer> offerItem = new ArrayList<>();
            // Keeps only offers whose category equals the fragment title exactly, with case
            // counting.
            for (int i = 0; i < ActivityOfferWall.offerItemList.size(); i++) {

                if (ActivityOfferWall.offerItemList.get(i).getCategory().equals(getFragmentTitle())) {
                    String offerUrl = ActivityOfferWall.offerItemList.get(i).getDownloadUrl();
                    // The package name is the text after the last '=': "...?id=a.b.c" gives
                    // "a.b.c". With no '=' lastIndexOf returns -1, so the whole URL is used.
                    String packageName = offerUrl.substring(offerUrl.lastIndexOf('=') + 1);
                    // An offer is left out when Helper.checkAppInDevice returns true for its
                    // package.
                    if (!Helper.checkAppInDevice(mContext, packageName)) {
                        offerItem.add(ActivityOfferWall.offerItemList.get(i));
                    }
                }

            }

            onSortItems(offerItem);

            itemList.addAll(offerItem);

            return itemList;
        }

        /**
         * Sort Offer Item by Priorty
         *
         * @param offerItem List of Offer Item
         */
        private void onSortItems(List<ItemOffer> offerItem) {

            // Reversing the ascending priority comparator puts the highest getPriority value
            // first, so priorities 1, 5, 3 end up as 5, 3, 1.
            Collections.sort(offerItem, Collections.reverseOrder(new Comparator<ItemOffer>() {
                @Override
                public int compare(ItemOffer lhs, ItemOffer rhs) {
                    return lhs.getPriority().compareTo(rhs.getPriority());
                }
            }));

        }

        @Override
        protected void onPostExecute(List<Item> items) {
            super.onPostExecute(items);

            Log.d(TAG, "onPostExecute");

            RecyclerViewItems recyclerView = mRootView.findViewById(R.id.recycleView);
            recyclerView.setLayoutManager();
            recyclerView.setAdapter(items);


            TextView loading = mRootView.findViewById(R.id.textViewLoading);
            // The loading text is hidden even when no offer passed the filter, which leaves an
            // empty list on screen.
            loading.setVisibility(View.GONE);

        }
    }
}
