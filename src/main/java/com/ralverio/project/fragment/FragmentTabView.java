/*
 * Shows one tab of content filtered from a JSON array that the caller hands in. The caller must
 * call setFragmentJSONArray before onCreateView, which reads the column count and native-ad
 * positions from the settings argument along with a version filter, then starts
 * RecyclerViewAsyncTask. The task parses the array and keeps items whose category matches the tab
 * title, or all of them for the "All" tab. It filters content by version, expands skin and
 * wallpaper categories into single entries, shuffles the list, adds native ads and fills
 * RecyclerViewItems.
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

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityAppParrent;
import com.ralverio.project.ads.AdsNative;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.items.json.ItemContent;
import com.ralverio.project.items.json.ItemSkin;
import com.ralverio.project.items.json.ItemSkinCategory;
import com.ralverio.project.items.json.ItemWallpaper;
import com.ralverio.project.items.json.ItemWallpaperCategory;
import com.ralverio.project.json.JsonDataParser;
import com.ralverio.project.util.Helper;
import com.ralverio.project.view.RecyclerViewItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTabView extends FragmentAbstract {

    private static final String TAG = FragmentTabView.class.getSimpleName();
    public static final String CATEGORY_ALL = "All";

    private View mRootView;
    private int mSpanCount;
    private JSONArray mFragmentJSONArray;
    private JSONArray mNativeAdsIndex;
    /**
     * Version filter. When it is empty it matches every content version, since contains("") is
     * always true.
     */
    private String mVersion;

    public FragmentTabView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public static FragmentTabView getInstance() {
        return new FragmentTabView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        mRootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);

        String settings = getArguments().getString(ActivityAppParrent.FRAGMENT_SETTINGS);
        mVersion = getArguments().getString(ActivityAppParrent.VERSION);

        if (mVersion == null) {
            mVersion = "";
        }

        JSONObject jsonSetting;
        try {
            jsonSetting = new JSONObject(settings);
            mSpanCount = jsonSetting.optInt("column");
            mNativeAdsIndex = jsonSetting.optJSONArray("nativeads");
        } catch (JSONException e) {
            // A parse error is reported to FirebaseCrash. mSpanCount and mNativeAdsIndex then keep
            // their earlier values, which are 0 and null on a first creation.
            FirebaseCrash.report(e);
        }

        // If no array was set, no task runs and the loading text stays visible.
        if (isAdded() && mFragmentJSONArray != null) {
            new RecyclerViewAsyncTask(getContext()).execute(mFragmentJSONArray);
        }

        return mRootView;
    }

    /**
     * Must be called before onCreateView to take effect. The retained instance keeps the array
     * across configuration changes.
     */
    @SuppressWarnings("WeakerAccess")
    public void setFragmentJSONArray(JSONArray jsonArray) {

        mFragmentJSONArray = jsonArray;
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

            final List<Item> itemList = new ArrayList<>();

            List<Item> jsonItems = JsonDataParser.getItemFromJsonArray(params[0].toString());

            for (Item item : jsonItems) {
                // Items that are not ItemContent or have no category are skipped, and so is
                // everything when no title is set.
                if (item instanceof ItemContent && ((ItemContent)item).getCategory() != null
                        && getFragmentTitle() != null) {

                    // Category matching goes through Helper.containsIgnoreCase, and the "All"
                    // title accepts every category.
                    if (Helper.containsIgnoreCase(((ItemContent)item).getCategory(), getFragmentTitle())
                            ||  getFragmentTitle().equals(CATEGORY_ALL)) {

                        // The item id picks its handling. The six content ids are kept when their
                        // version string contains mVersion; for example, "1.2, 1.4" passes with
                        // mVersion "1.4". The two category ids are expanded, and any other id is
                        // dropped.
                        switch (item.getId()) {
                            case "Addons":
                            case "Maps":
                            case "Mods":
                            case "Seeds":
                            case "Servers":
                            case "Textures":
                                if (((ItemContent) item).getVersion().contains(mVersion)) {
                                    itemList.add(item);
                                }
                                break;
                            case "Skins Category":
                                // The category ids assume the parser produced ItemSkinCategory or
                                // ItemWallpaperCategory objects, because the helpers cast to those
                                // types.
                                getSkinsFromCategory(item, itemList);
                                break;
                            case "Wallpapers Category":
                                getWallpaperFromCategory(item, itemList);
                                break;
                            default:break;
                        }
                    }
                }
            }

            // The order changes on each load. Ads are inserted after the shuffle, so their
            // positions follow mNativeAdsIndex rather than the random order.
            Collections.shuffle(itemList);

            AdsNative.addViewToList(mContext, mNativeAdsIndex, itemList);

            return itemList;
        }


        @Override
        protected void onPostExecute(List<Item> items) {
            Log.d(TAG, "onPostExecute");

            if (items != null && !items.isEmpty()) {

                Log.d(TAG, "onPostExecute: " + items.size());

                RecyclerViewItems recyclerView = mRootView.findViewById(R.id.recycleView);
                recyclerView.setLayoutManager(mSpanCount);
                recyclerView.setAdapter(items);


                TextView loading = mRootView.findViewById(R.id.textViewLoading);
                loading.setVisibility(View.GONE);

            }

        }

        private void getSkinsFromCategory(Item item, List<Item> itemList) {

            ItemSkinCategory itemSkinCategory = (ItemSkinCategory) item;

            // Numbers run from 1 to getCount inclusive. A count of 3 with image link ".../img/"
            // gives ".../img/skin1.png" through ".../img/skin3.png", and the file URL is built the
            // same way from the file link; a count of 0 adds nothing.
            for (int i = 1; i <= itemSkinCategory.getCount(); i++) {
                String imageUrl = itemSkinCategory.getImageLink()
                        + "skin" + i + ".png";
                String fileUrl = itemSkinCategory.getFileLink()
                        + "skin" + i + ".png";
                itemList.add(new ItemSkin(imageUrl, fileUrl, itemSkinCategory.getCategory()));
            }
        }

        private void getWallpaperFromCategory(Item item, List<Item> itemList) {

            ItemWallpaperCategory itemWallpaperCategory = (ItemWallpaperCategory) item;

            // Uses the same numbering as the skins, with a "wallpaper" prefix and only an image
            // URL: a count of 2 gives wallpaper1.png and wallpaper2.png.
            for (int i = 1; i <= itemWallpaperCategory.getCount(); i++) {
                String url = itemWallpaperCategory.getImageLink()
                        + "wallpaper" + i + ".png";
                itemList.add(new ItemWallpaper(url, itemWallpaperCategory.getCategory()));
            }
        }

    }
}
