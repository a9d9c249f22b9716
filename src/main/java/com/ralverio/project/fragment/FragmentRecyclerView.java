/*
 * Shows one remotely loaded list screen that is configured through fragment arguments.
 * onCreateView reads a source URL, a JSON settings string and a title. The settings fix the column
 * count, tell the host whether to show banner and interstitial ads, and give native-ad positions.
 * The source is fetched as a JSON array through VolleyManager, and RecyclerViewAsyncTask parses
 * the response, adds native ads and fills RecyclerViewItems. onResume later restores the drawer
 * and the action-bar title.
 */
package com.ralverio.project.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityAppParrent;
import com.ralverio.project.ads.AdsNative;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.json.JsonDataParser;
import com.ralverio.project.json.VolleyManager;
import com.ralverio.project.view.RecyclerViewItems;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRecyclerView extends FragmentAbstract {

    private static final String TAG = "FragmentRecyclerView";

    private View mRootView;
    /**
     * Column count from the "column" setting. It stays 0 when the key is missing (optInt's
     * default) or when the settings string cannot be parsed.
     */
    private int mSpanCount;
    /**
     * Native-ad positions from "nativeads". This is null when the key is missing, because
     * optJSONArray returns null in that case.
     */
    private JSONArray mNativeAdsIndex;


    public FragmentRecyclerView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so mSpanCount and mNativeAdsIndex
        // keep their values while the view is rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    public static FragmentRecyclerView getInstance() {
        return new FragmentRecyclerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        mRootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);


        // The fragment must be created with an arguments Bundle. A key that is absent just yields
        // null here.
        String source = getArguments().getString(ActivityAppParrent.FRAGMENT_DATA);
        String settings = getArguments().getString(ActivityAppParrent.FRAGMENT_SETTINGS);
        String fragmentTitle = getArguments().getString(ActivityAppParrent.FRAGMENT_TITLE);

        if (fragmentTitle != null) {
            setFragmentTitle(fragmentTitle);
        }

        if (settings != null) {
            JSONObject jsonSetting;
            try {
                jsonSetting = new JSONObject(settings);
                mSpanCount = jsonSetting.optInt("column");
                mFragmentInterface.onShowBannerFragment(jsonSetting.optBoolean("banner"));
                mFragmentInterface.onShowInterstitial(jsonSetting.optBoolean("interstitital"));

                mNativeAdsIndex = jsonSetting.optJSONArray("nativeads");
            } catch (JSONException e) {
                FirebaseCrash.report(e);
            }
        }

        // Without a source no request is made, and the loading text stays visible.
        if (isAdded() && source != null) {

            VolleyManager.getInstance(getContext()).getJsonArrayRequest(new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    Log.d(TAG, "onResponse: " + response);
                    // Volley delivers the response on the main thread, so parsing is handed to the
                    // async task.
                    new RecyclerViewAsyncTask(getContext()).execute(response);
                }
            }, source);


            // The activity's tab bar is hidden whenever a request is started.
            TabLayout tabLayout = getActivity().findViewById(R.id.tabLayout);
            tabLayout.setVisibility(View.GONE);
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume: mFragmentTitle " + getFragmentTitle());


        // The drawer and title updates run 300 ms after resume. Any exception inside is printed
        // and ignored, for example getActivity returning null after detaching or a host that is
        // not ActivityAppParrent.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    mFragmentInterface.onAnimateDrawerToogle(1, 0);

                    ((ActivityAppParrent) getActivity()).initNavigationDrawer();
                    ((ActivityAppParrent) getActivity()).getSupportActionBar().setTitle(getFragmentTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Shows the main and ads menu groups and hides search and version on each prepare,
        // whatever state another screen left.
        menu.setGroupVisible(R.id.group_main, true);
        menu.setGroupVisible(R.id.group_ads, true);
        menu.setGroupVisible(R.id.group_search, false);
        menu.setGroupVisible(R.id.group_version, false);
        super.onPrepareOptionsMenu(menu);
    }


    class RecyclerViewAsyncTask extends AsyncTask<JSONArray, String, List<Item>> {

        private Context mContext;

        RecyclerViewAsyncTask(Context context) {

            Log.d(TAG, "setRecyclerViewContent");

            mContext = context;

        }


        @Override
        protected List<Item> doInBackground(JSONArray... params) {
            Log.d(TAG, "doInBackground");

            List<Item> itemList = new ArrayList<>();


            // Only params[0] is used, so the task is executed with a single array.
            List<Item> jsonItems = JsonDataParser.getItemFromJsonArray(params[0].toString());

            for (Item item : jsonItems) {
                // Null entries from the parser are dropped, so the adapter never gets null items.
                if (item != null) {
                    itemList.add(item);
                }
            }

            // Native ads are added after the null filtering. mNativeAdsIndex may be null when no
            // "nativeads" setting was given.
            AdsNative.addViewToList(mContext, mNativeAdsIndex, itemList);

            return itemList;
        }


        @Override
        protected void onPostExecute(List<Item> items) {

            Log.d(TAG, "onPostExecute");

            // A null or empty result leaves the list unset and the loading text shown.
            if (items != null && !items.isEmpty()) {

                Log.d(TAG, "onPostExecute: " + items.size());

                RecyclerViewItems recyclerView = mRootView.findViewById(R.id.recycleView);
                recyclerView.setLayoutManager(mSpanCount);
                recyclerView.setAdapter(items);


                TextView loading = mRootView.findViewById(R.id.textViewLoading);
                loading.setVisibility(View.GONE);

            }

        }
    }

}
