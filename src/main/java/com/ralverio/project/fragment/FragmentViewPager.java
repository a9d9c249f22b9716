/*
 * Loads a JSON array of items for the data source passed in the arguments and shows them as tabs,
 * one per category, filtered by a version substring. onCreateView applies the ad flags from the
 * settings JSON and starts a Volley request, whose response is stored and parsed by ItemsAsyncTask
 * off the main thread. The task builds the version list once, fills mCategorySet with the
 * categories matching mVersion, and its onPostExecute creates the tab fragments and hands them to
 * the host ActivityAppParrent. The version dialog changes mVersion and reruns the task on the
 * stored array without a new request.
 */
package com.ralverio.project.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityAppParrent;
import com.ralverio.project.activity.ActivitySearch;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.items.json.ItemContent;
import com.ralverio.project.items.json.ItemFactory;
import com.ralverio.project.json.JsonDataParser;
import com.ralverio.project.json.VolleyManager;
import com.ralverio.project.util.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentViewPager extends FragmentAbstract {
    private static final String TAG = FragmentViewPager.class.getSimpleName();
    /**
     * Raw response, kept so the version dialog can re-filter without another request; null until
     * the first response arrives.
     */
    private JSONArray mJSONArray;
    private String mFragmentTitle;
    private String mFragmentSettings;
    /**
     * Version filter matched by substring; "" matches every item because contains("") is always
     * true.
     */
    private String mVersion;
    /**
     * Built once, on the first parse: index 0 is the "all versions" label, index 1 may be "my
     * version", then distinct "<version>.X" strings sorted descending by string order.
     */
    private List<String> versionList;
    private List<FragmentAbstract> tabs;
    private View mRootView;
    /**
     * Lowercased categories of content items whose version contains mVersion; getCategory never
     * leaves it empty.
     */
    private Set<String> mCategorySet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // Retain this fragment across configuration changes.
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);
    }

    private String mFragmentData;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        mRootView = inflater.inflate(R.layout.layout_viewpager, container, false);

        // The caller must set arguments; every value read here may be null except mVersion after
        // the check below.
        mFragmentData = getArguments().getString(ActivityAppParrent.FRAGMENT_DATA);
        mFragmentSettings = getArguments().getString(ActivityAppParrent.FRAGMENT_SETTINGS);
        mFragmentTitle = getArguments().getString(ActivityAppParrent.FRAGMENT_TITLE);
        mVersion = getArguments().getString(ActivityAppParrent.VERSION);
        // A null version becomes "" so later contains(mVersion) calls match everything instead of
        // throwing.
        if(mVersion == null)
            mVersion = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(mFragmentSettings);
            mFragmentInterface.onShowBannerFragment(jsonObject.optBoolean("banner"));
            mFragmentInterface.onShowInterstitial(jsonObject.optBoolean("interstitital"));
        } catch (JSONException e) {
            FirebaseCrash.report(e);
        }

        // Without a data source no request is made, so the loading text stays visible.
        if (isAdded() && (mFragmentData != null))
            VolleyManager
                    .getInstance(getContext())
                    .getJsonArrayRequest(new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, "onResponse: " + response);
                            mJSONArray = response;
                            // Each response starts a new parse task with the current mVersion.
                            new ItemsAsyncTask(getContext()).execute(mJSONArray);
                        }
                    }, mFragmentData);

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: mFragmentTitle " + mFragmentTitle);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Only content fragments hide the ad and main groups and show search; the version group
        // appears when versionList has more than the "all versions" label, e.g. ["All", "1.2.X"].
        if(mFragmentTitle != null) {
            if (ItemFactory.isContentFragment(mFragmentTitle)) {
                menu.setGroupVisible(R.id.group_ads, false);
                menu.setGroupVisible(R.id.group_main, false);
                menu.setGroupVisible(R.id.group_search, true);
                if (versionList != null && versionList.size() > 1) {
                    menu.setGroupVisible(R.id.group_version, true);
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected");
        switch (item.getItemId()) {
            case R.id.search:
                // The search screen receives the same data source and title so it can load the
                // same list.
                Intent intent = new Intent(getContext(), ActivitySearch.class)
                        .putExtra(ActivityAppParrent.FRAGMENT_DATA, mFragmentData)
                        .putExtra(ActivityAppParrent.FRAGMENT_TITLE, mFragmentTitle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                return true;
            case R.id.version:
                initDialogList(getContext());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initTabsMap() {
        tabs = new ArrayList<>();
        // An "all" tab is prepended only for content fragments with several categories, e.g.
        // {maps, skins} gives ALL, maps, skins; the rest follow HashSet order, which is
        // unspecified.
        if(mCategorySet.size()>1 && ItemFactory.isContentFragment(mFragmentTitle)) {
            addFragmentTabView(FragmentTabView.CATEGORY_ALL);
        }
        for(String entry : mCategorySet){
            addFragmentTabView(entry);
        }
    }

    private void addFragmentTabView(String s) {
        // Each tab gets the settings and the current mVersion as arguments, plus the full
        // unfiltered array and its category as title.
        FragmentTabView fragmentTabView = FragmentTabView.getInstance();
        Bundle args = new Bundle();
        args.putString(ActivityAppParrent.FRAGMENT_SETTINGS, mFragmentSettings);
        args.putString(ActivityAppParrent.VERSION, mVersion);
        fragmentTabView.setArguments(args);
        fragmentTabView.setFragmentTitle(s);
        fragmentTabView.setFragmentJSONArray(mJSONArray);
        tabs.add(fragmentTabView);
    }

    public void initDialogList(final Context context){
        Log.d(TAG, "initDialogList");
        // getView forces black text on each row of the dialog list.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return view;
            }
        };
        // Before the first parse versionList is null and the dialog shows an empty list.
        if(versionList != null)
            arrayAdapter.addAll(versionList);
        AlertDialog.Builder builder;
        // The custom dialog style is applied only from Android N up.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        else
            builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.sort_by_version)
                .setCancelable(true)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes versionList, since the adapter holds the same entries in
                        // the same order; case 1 means "my version" only when the device version
                        // name is non-empty, the same test used when the list was built.
                        switch (which) {
                            case 0:
                                mVersion = "";
                                break;
                            case 1:
                                if (!Helper.getMinecraftVersionName(context).isEmpty()) {
                                    mVersion = Helper.setVersionToDouble(Helper.getMinecraftVersionName(context));
                                    break;
                                }
                                // no "my version" entry in the list, so index 1 is a regular version
                            default:
                                // This drops the trailing "X" of the entry, so "1.2.X" becomes
                                // "1.2." and is then matched by substring. The blank entry of
                                // non-content items stays "" and matches every version.
                                mVersion = versionList.get(which).replaceFirst("X$", "");
                                break;
                        }
                        Log.d(TAG, "onClick: mVersion "+ mVersion);
                        // Refilters the stored array with the new mVersion, rebuilding categories
                        // and tabs.
                        new ItemsAsyncTask(context).execute(mJSONArray);
                    }
                });
        builder.create().show();
    }

    /**
     * Splits a comma list, strips all whitespace, normalizes each entry with setVersionToDouble
     * and appends ".X"; "" yields an empty array and s must not be null.
     */
    public String[] getArrayOfStringVersion(String s){
        String[] versionList = new String[0];
        if(!s.equals("")){
            versionList = s.replaceAll("\\s+", "").split(",");
            for (int i = 0; i < versionList.length; i++) {
                versionList[i] = Helper.setVersionToDouble(versionList[i]) + ".X";
            }
        }
        return versionList;
    }

    /**
     * Inner class, so it reads and writes the fragment's fields; results from doInBackground are
     * visible in onPostExecute by AsyncTask ordering.
     */
    class ItemsAsyncTask extends AsyncTask<JSONArray, String, List<Item>> {
        private Context context;
        ItemsAsyncTask(Context context) {
            Log.d(TAG, "getItemsAsyncTask");
            this.context = context;
        }

        @Override
        protected List<Item> doInBackground(JSONArray... params) {
            Log.d(TAG, "doInBackground");
            List<Item> items = new ArrayList<>();
            // params[0] must be non-null; the array is turned back into a string for the parser
            // and null items are dropped.
            for (Item item : JsonDataParser.getItemFromJsonArray(params[0].toString())) {
                if (item != null) {
                    items.add(item);
                }
            }
            // Both steps are skipped when detached because setVersionList calls the fragment's
            // getString, which needs an attached fragment.
            if (isAdded()){
                setVersionList(context, items);
                getCategory(items);
            }
            return items;
        }

        /**
         * Only content items whose version string contains mVersion contribute; e.g. mVersion
         * "1.2." and version "1.2.5, 1.3" match, and category "Maps, Skins" adds "maps" and
         * "skins".
         */
        private void getCategory(List<Item> items){
            mCategorySet = new HashSet<>();
            for(int i = 0; i < items.size(); i++){
                if(items.get(i) instanceof ItemContent
                        && ((ItemContent) items.get(i)).getVersion().contains(mVersion)) {
                    List<String> arrayList = new ArrayList<>();
                    Collections.addAll(arrayList, ((ItemContent) items.get(i)).getCategory().replaceAll("\\s+", "").split(","));
                    for (String s : arrayList){
                        // Empty pieces, as from ",," or an empty category, are logged and skipped.
                        if(!s.isEmpty())
                            mCategorySet.add(s.toLowerCase());
                        else {
                            Log.d(TAG, "getCategory: item getName "+((ItemContent) items.get(i)).getName());
                            Log.d(TAG, "getCategory: item getCategory "+((ItemContent) items.get(i)).getCategory());
                            Log.d(TAG, "getCategory: arrayList "+arrayList);
                            Log.d(TAG, "getCategory: arrayList.size() "+arrayList.size());
                        }
                    }
                }
            }
            // The "" placeholder guarantees at least one tab even when no item matches.
            if (mCategorySet.isEmpty()) {
                mCategorySet.add("");
            }
        }

        /**
         * Non-content items add a "" entry so they remain reachable; the list is built only while
         * versionList is null, so later filters reuse it.
         */
        private void setVersionList(Context context, List<Item> items) {
            Set<String> versionSet = new HashSet<>();
            for(int i = 0; i < items.size(); i++){
                if(items.get(i) instanceof ItemContent) {
                    Collections.addAll(versionSet, getArrayOfStringVersion(((ItemContent) items.get(i)).getVersion()));
                } else {
                    Collections.addAll(versionSet, "");
                }
            }
            Log.d(TAG, "setVersionList");
            if (!versionSet.isEmpty() && versionList == null) {
                versionList = new ArrayList<>();
                versionList.addAll(versionSet);
                Collections.sort(versionList);
                Collections.reverse(versionList);
                // The header entries are inserted after sorting so they stay first, matching the
                // indexes onClick expects.
                versionList.add(0, context.getString(R.string.all_version));
                if(!Helper.getMinecraftVersionName(context).isEmpty())
                    versionList.add(1, getString(R.string.my_version));
            }
        }

        @Override
        protected void onPostExecute(List<Item> items) {
            Log.d(TAG, "onPostExecute");
            // A null or empty result, or a detached fragment, leaves the loading text shown and
            // the current tabs unchanged.
            if ((items != null) && !items.isEmpty() && isAdded()){
                Log.d(TAG, "onPostExecute: " + items.size());
                Log.d(TAG, "onPostExecute: mVersion "+mVersion);
                // The host must be an ActivityAppParrent; invalidateOptionsMenu reruns
                // onPrepareOptionsMenu so the version group reflects the new versionList.
                initTabsMap();
                ((ActivityAppParrent) getActivity()).initTabs(tabs);
                ((ActivityAppParrent) getActivity()).initColorTheme();
                getActivity().invalidateOptionsMenu();
                mRootView.findViewById(R.id.textViewLoading).setVisibility(View.GONE);
            }
        }
    }
}
