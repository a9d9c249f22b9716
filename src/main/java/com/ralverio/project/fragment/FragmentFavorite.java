/*
 * Shows a list of items filtered from JSON passed in the fragment arguments. onCreateView inflates
 * the layout and starts RecyclerViewAsyncTask with the FRAGMENT_DATA string. The task parses that
 * string in the background and keeps items whose id equals getFragmentTitle(), then fills the
 * RecyclerView and hides the loading text on the UI thread.
 */
package com.ralverio.project.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityAppParrent;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.json.JsonDataParser;
import com.ralverio.project.view.RecyclerViewItems;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavorite extends FragmentAbstract {
    private static final String TAG = "FragmentCustom";

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);

        // The arguments must carry FRAGMENT_DATA. The view is returned at once and is filled
        // later, when the task finishes.
        new RecyclerViewAsyncTask(mRootView).execute(getArguments().getString(ActivityAppParrent.FRAGMENT_DATA));

        return mRootView;
    }

    /**
     * Returns an instance without arguments; the caller has to set them before the view is
     * created, since onCreateView reads them.
     */
    public static FragmentFavorite getInstance() {
        return new FragmentFavorite();
    }

    /**
     * An inner class so that doInBackground can call getFragmentTitle() on the owning fragment.
     */
    class RecyclerViewAsyncTask extends AsyncTask<String, String, List<Item>> {
        private final String TAG = RecyclerViewAsyncTask.class.getSimpleName();
        private View mRootView;

        public RecyclerViewAsyncTask(View rootView) {
            mRootView = rootView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "onPreExecute");
        }

        @Override
        protected List<Item> doInBackground(String... params) {
            Log.d(TAG, "doInBackground");

            List<Item> itemList = new ArrayList<>();
            List<Item> itemFromJson = JsonDataParser.getItemFromJsonArray(params[0]);
            for (Item item : itemFromJson) {
                // Keeps only items whose id equals the fragment title; no match yields an empty
                // list and so an empty adapter.
                if (item.getId().equals(getFragmentTitle()))
                    itemList.add(item);
            }
            return itemList;
        }

        @Override
        protected void onPostExecute(List<Item> items) {
            Log.d(TAG, "onPostExecute");

            RecyclerViewItems recyclerViewItems = mRootView.findViewById(R.id.recycleView);
            recyclerViewItems.setLayoutManager();
            recyclerViewItems.setAdapter(items);

            TextView textViewLoading = mRootView.findViewById(R.id.textViewLoading);
            // The loading text is hidden even when the list is empty.
            textViewLoading.setVisibility(View.GONE);
        }
    }
}
