/*
 * Lets the user filter content items by name and shows the matches in a RecyclerViewItems list.
 * The JSON array is fetched once through VolleyManager, using the FRAGMENT_DATA extra, and kept in
 * mJSONArray. Each query change then runs the filter again on that cached array in a new
 * AsyncTask. The task parses the array, keeps content items whose names contain its query, adds
 * native ads and hands the list and query to the adapter. highLightSearchText marks every match of
 * a query inside a title.
 */
package com.ralverio.project.activity;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.ralverio.project.R;
import com.ralverio.project.ads.AdsNative;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.items.json.ItemContent;
import com.ralverio.project.json.JsonDataParser;
import com.ralverio.project.json.VolleyManager;
import com.ralverio.project.view.RecyclerViewItems;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Activity for Search action implementation
 **/

public class ActivitySearch extends ActivityAppParrent implements SearchView.OnQueryTextListener {

    public static final String TAG = "ActivitySearch";
    private static final int LAYOUT = R.layout.activity_search;

    private String data;
    private String query="";
    public AsyncTask<JSONArray,String,List<Item>> asyncTask;
    private JSONArray mJSONArray;

    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        data = getIntent().getStringExtra(FRAGMENT_DATA);
        setContentView(LAYOUT);
        initColorTheme();
        getSupportActionBarCustom(true);
        getJsonArrayFromStorage();
    }

    private void getJsonArrayFromStorage() {
        Log.d(TAG, "getJsonArrayFromStorage");

        // Without a data extra nothing is requested, so the list and the loading text stay as they
        // are.
        if (data!=null) {
            // request the data once, then reuse it
            if (mJSONArray == null) {
                VolleyManager.getInstance(this).getJsonArrayRequest(new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, "onResponse: " + response);
                        mJSONArray =response;
                        onRecyclerViewAsyncTask();
                    }
                }, data);
            } else {
                onRecyclerViewAsyncTask();
            }
        }
    }

    public void onRecyclerViewAsyncTask() {
        Log.d(TAG,"onRecyclerViewAsyncTask");

        // A query change cancels the running task, whose list is then not shown, and starts one
        // for the new query; tasks run one after another.
        if ((asyncTask!=null) && asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            asyncTask.cancel(false);
        }
        asyncTask = new setRecyclerViewAsyncTask(ActivitySearch.this).execute(mJSONArray);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go back
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSaveEnabled(true);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        menu.findItem(R.id.search).expandActionView();
        // The search item is expanded at once, so the field is already open when the screen
        // appears.
        searchView.setQuery("",false);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already follows each change of text, so a submit only takes focus from the
        // field and reports the event as handled.
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.d(TAG, "onQueryTextChange");
        boolean result;

        // Both branches filter again. An empty text stores an empty query, which every name
        // contains, so the whole item list comes back. Only the return value differs: false for
        // empty text.
        if (!newText.isEmpty()) {
            query = newText;
            getJsonArrayFromStorage();
            result = true;
        } else {
            query = "";
            getJsonArrayFromStorage();
            result = false;
        }

        return result;
    }

    public class setRecyclerViewAsyncTask extends AsyncTask<JSONArray, String, List<Item>> {

        private Context context;
        // the query when the task was made, read by the worker thread
        private final String query = ActivitySearch.this.query;

        public setRecyclerViewAsyncTask(Context context) {
            super();
            Log.d(TAG, "setRecyclerViewAsyncTask");
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Item> doInBackground(JSONArray... args) {

            List<Item> itemList = new ArrayList<>();

            Log.d(TAG, "doInBackground: args[0] " + args[0]);

            // Matching is a case-insensitive substring test on the name, and items that are not
            // content items or have no name are dropped. For example, the query "Ca" keeps both
            // "Cactus" and "Arcade".
            List<Item> list = JsonDataParser.getItemFromJsonArray(args[0].toString());

            for (Item i : list) {
                if ((i != null) &&
                        (i instanceof ItemContent) &&
                        (((ItemContent) i).getName() != null) &&
                        (query != null) &&
                        (((ItemContent) i).getName().toLowerCase().contains(query.toLowerCase()))

                  ) {
                    itemList.add(i);
                }
            }

            // add ads to item list
            AdsNative.addViewToList(context,new int[]{1,20,40},itemList);

            return itemList;
        }

        @Override
        protected void onPostExecute(List<Item> itemList) {

            // The adapter gets this task's own query, so the shown list and its highlighting come
            // from the same query. The loading text is hidden once a list is set.
            if (itemList!=null) {
                RecyclerViewItems rv = findViewById(R.id.recycleView);
                rv.setLayoutManager();
                rv.setAdapter(itemList, query);
                findViewById(R.id.textViewLoading).setVisibility(View.GONE);
            }

        }

    }

    public static CharSequence highLightSearchText(String needle,String haystack) {
        CharSequence result = haystack;

        // an empty needle would match at the same index forever
        if (needle.isEmpty()) {
            return result;
        }

        // The haystack is decomposed, stripped of combining marks and lowercased, so "Café" is
        // searched as "cafe". The needle is used as given, so it matches only when it is already
        // lowercase and unaccented.
        String text = Normalizer.normalize(haystack,Normalizer.Form.NFD);
        text = text.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        text = text.toLowerCase();

        int index = text.indexOf(needle);
        if (index>=0) {
            Spannable span = new SpannableString(haystack);
            while (index>=0) {
                int start = index;
                // Indices come from the normalized text but the spans go on the original haystack,
                // so both ends are clamped to its length. Searching again from end keeps matches
                // from overlapping: the needle "an" in "Banana" marks 1 to 3 and 3 to 5, then
                // nothing is found after 5.
                int end = Math.min(start + needle.length(), haystack.length());
                start = Math.min(start, haystack.length());
                span.setSpan(new BackgroundColorSpan(Color.parseColor(SEARCH_BACKGROUND_TEXT_COLOR)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(needle, end);
            }
            result = span;
        }

        return result;
    }

}
