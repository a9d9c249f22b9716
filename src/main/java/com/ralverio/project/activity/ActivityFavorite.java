/*
 * Shows the saved favorites as tabs, reloading them on every resume. A background task reads the
 * favorites JSON from preferences, drops null entries, turns each object into an Item through
 * ItemFactory using its "id" field, and collects the ids into categoryList. On the UI thread,
 * onPostExecute builds one FragmentFavorite per distinct id, then sets up the tabs, toolbar and
 * colors and hides the loading text. When no favorites remain, the activity finishes and shows a
 * toast.
 */
package com.ralverio.project.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.fragment.FragmentFavorite;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.items.json.ItemFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFavorite extends ActivityAppParrent {

    private final static String TAG = "ActivityFavorite";

    /**
     * Set, so duplicate ids give one tab and tab order is not insertion order. It is refilled on
     * each load.
     */
    private Set<String> categoryList = new HashSet<>();
    private static final int LAYOUT = R.layout.activity_view_pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LAYOUT);

        // The banner is requested before any data loads, so it shows even while the loading text
        // is visible.
        onShowBanner(true);


    }

    @Override
    public void onResume() {
        super.onResume();

        // Get the data.
        getItemsAsyncTask gia = new getItemsAsyncTask(this);
        // Runs on every resume, so returning from another screen reloads the favorites and
        // rebuilds the tabs.
        gia.execute(getFavoriteOnPreference(this).toString());
    }

    /**
     * Builds one FragmentFavorite per distinct id in categoryList, titled with that id; each
     * fragment receives the whole favorites array, read again from preferences, not just its own
     * items.
     */
    private void initTabsMap() {

        /// Generate the Bundle, FragmentAbstract, and Title
        tabs = new ArrayList<>();

        // Put in the tab all part availaibles
        for (String category : categoryList) {
            FragmentFavorite fragment = FragmentFavorite.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString(FRAGMENT_DATA, getFavoriteOnPreference(this).toString());
            fragment.setArguments(bundle);
            fragment.setFragmentTitle(category);

            tabs.add(fragment);
        }
    }

    class getItemsAsyncTask extends AsyncTask<String, String, List<Item>> {

        private Context mContext;

        getItemsAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected List<Item> doInBackground(String... args) {

            Log.d(TAG, "doInBackground");

            List<Item> list = new ArrayList<Item>();

            // Get all favorite items
            JSONArray jsonArray = null;
            try {
                // Input that cannot be parsed leaves jsonArray null, which the empty check below
                // then treats as no favorites.
                jsonArray = new JSONArray(args[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Be sure to not have null data.
            JSONArray newArray = new JSONArray();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // JSON null entries are dropped so that the empty check counts only real
                    // items.
                    if (!jsonArray.isNull(i)) {
                        try {
                            newArray.put(jsonArray.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Check favorites is not empty.
            onCheckLengthJsonArray(newArray);

            // Do it here, because we have sure than favorites is not empty.
            for (int i = 0; i != newArray.length(); i++) {
                if (!newArray.isNull(i)) {

                    JSONObject json = null;
                    try {
                        json = (JSONObject) newArray.get(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (json != null) {
                        // ItemFactory picks the item type from the "id" value; a null result drops
                        // the entry, so categories come only from ids it recognizes.
                        Item item = ItemFactory.getItem(json.optString("id"), json);
                        if (item != null)
                            list.add(item);
                    }
                }
            }

            // Runs on the background thread; categoryList is later read by initTabsMap in
            // onPostExecute on the UI thread.
            addCategory(list);

            return list;
        }

        @Override
        protected void onPostExecute(List<Item> list) {

            Log.d(TAG, "onPostExecute");

            // An empty list, as after the empty-favorites finish, skips all view setup.
            if (list != null && !list.isEmpty()) {

                // The order matters: tabs must exist before initTabs, and the toolbar must exist
                // before initColorTheme colors it.
                initTabsMap();

                initTabs(tabs);

                initToolbar(true);

                initColorTheme();

                try {

                    TextView textViewLoading = findViewById(R.id.textViewLoading);
                    textViewLoading.setVisibility(View.GONE);

                } catch (Exception e) {

                    FirebaseCrash.report(e);

                }
            }
        }

        private void addCategory(List<Item> list) {
            categoryList.clear();
            for (int i = 0; i < list.size(); i++) {
                categoryList.add(list.get(i).getId());
            }
        }

        private void onCheckLengthJsonArray(JSONArray newArray) {

            // Example: a stored [null] becomes an empty newArray here, so the activity finishes;
            // the toast is posted to the UI thread because this runs inside doInBackground.
            if (newArray.length() == 0) {
                ActivityFavorite.this.finish();
                ActivityFavorite.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(mContext, R.string.favorite_is_empty, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
