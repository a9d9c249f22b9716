/*
 * Turns remote and bundled JSON into app objects. getJsonMainData is the entry point for the main
 * data: it appends one NavItem per "fragments" entry to the static FragmentNavDrawer.navItemList.
 * It then either fetches the offer list from global_settings.apps_url, appending each offer to
 * ActivityOfferWall.offerItemList, or calls the callback straight away. registerCallback has to be
 * called first for completion to be signalled. The static helpers read JSON from assets or from a
 * URL with blocking I/O, and on failure they report the error and return null.
 */
package com.ralverio.project.json;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityOfferWall;
import com.ralverio.project.fragment.FragmentNavDrawer;
import com.ralverio.project.fragment.FragmentRecyclerView;
import com.ralverio.project.fragment.FragmentViewPager;
import com.ralverio.project.interfaces.InterfaceCallback;
import com.ralverio.project.items.json.Item;
import com.ralverio.project.items.json.ItemFactory;
import com.ralverio.project.items.json.ItemOffer;
import com.ralverio.project.items.nav.NavItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataParser {

    private static final String TAG = "JsonDataParser";
    private InterfaceCallback callback;
    private Context context;

    public JsonDataParser(Context context) {
        Log.d(TAG, "JsonDataParser");
        this.context = context;
    }

    public void registerCallback(InterfaceCallback callback) {
        Log.d(TAG, "registerCallback");
        this.callback = callback;
    }

    /**
     * Both target lists are static and only ever appended to, so calling this twice adds every
     * drawer entry and offer twice.
     */
    public void getJsonMainData(JSONObject jsonObject) throws JSONException {
        Log.d(TAG, "getJsonMainData");

        // isNull is true both for a missing key and for a JSON null, so either case skips building
        // drawer entries.
        if (!jsonObject.isNull("fragments")) {

            final JSONArray jsonArrayItems = jsonObject.optJSONArray("fragments");


            for (int i = 0; i < jsonArrayItems.length(); i++) {

                final JSONObject jsonObjectFragment = (JSONObject) jsonArrayItems.get(i);


                try {

                    Class jsonClass = null;

                    // Insert in that place only the correct fragments.
                    String fragmentName = jsonObjectFragment.optString("fragment");

                    // Only these two simple class names are recognised. For example,
                    // "FragmentViewPager" maps to that class, while any other value or a missing
                    // "fragment" key leaves jsonClass null, and the item is still added with no
                    // fragment class.
                    if (fragmentName.equals(FragmentRecyclerView.class.getSimpleName()))
                        jsonClass = FragmentRecyclerView.class;
                    else if (fragmentName.equals(FragmentViewPager.class.getSimpleName()))
                        jsonClass = FragmentViewPager.class;


                    // Every JSON entry becomes an ITEM row with the same drawer icon; "storage"
                    // becomes the item's data string, and a missing "visible" key gives false.
                    NavItem navItem = new NavItem(
                            jsonObjectFragment.optString("title"),
                            R.drawable.ic_drawer_item,
                            NavItem.ITEM,
                            jsonClass,
                            jsonObjectFragment.optString("storage"),
                            jsonObjectFragment.optBoolean("visible"),
                            jsonObjectFragment.optString("settings"));

                    FragmentNavDrawer.navItemList.add(navItem);

                } catch (Exception e) {
                    FirebaseCrash.report(e);
                }

            }
        }

        // The callback fires from here only when global_settings is absent; otherwise it fires
        // later from the response listener in getApps, after the offers have been added.
        if (!jsonObject.isNull("global_settings")) {

            // A missing apps_url yields an empty string, which is still passed on to the request.
            String urlApps = jsonObject.getJSONObject("global_settings").optString("apps_url");

            Log.d(TAG, "getJsonMainData: appsUrl " + urlApps);

            getApps(urlApps);

        } else if (callback != null) {
            callback.callingBack();
        }

    }


    /**
     * Parses a JSON array string and builds one Item per non-null element through ItemFactory,
     * keyed on that element's "id". Unparseable input gives an empty list rather than null, and
     * elements the factory returns null for are dropped; for example, an array of two objects and
     * one null yields at most two items.
     */
    public static List<Item> getItemFromJsonArray(String jsonString) {

        JSONArray jsonArrayItems;
        JSONObject jsonObject;

        List<Item> list = new ArrayList<>();

        try {
            jsonArrayItems = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArrayItems = null;
        }

        if (jsonArrayItems != null)
            for (int i = 0; i < jsonArrayItems.length(); i++) {
                if (!jsonArrayItems.isNull(i)) {

                    try {
                        jsonObject = (JSONObject) jsonArrayItems.get(i);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObject = null;
                    }
                    if (jsonObject != null) {

                        Item item = ItemFactory.getItem(jsonObject.optString("id"), jsonObject);

                        if (item != null) {
                            list.add(item);
                        }
                    }
                }
            }

        return list;
    }


    private void getApps(String urlApps) {

        Response.Listener<JSONArray> onLoadDataSuccess = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, "onResponse: " + response);

                // The array is turned back into text so the same string-based parser can be
                // reused.
                List<Item> itemOffersList = getItemFromJsonArray(response.toString());

                for (Item item : itemOffersList)
                    if (item != null)
                        ActivityOfferWall.offerItemList.add((ItemOffer) item);

                if (callback != null) {
                    callback.callingBack();
                }
            }
        };

        // The request runs asynchronously; on a network error VolleyManager only logs, and the
        // callback is not called.
        VolleyManager.getInstance(context).getJsonArrayRequest(onLoadDataSuccess, urlApps);

    }


    /**
     * Reads an asset file by path and parses it as a JSON object, returning null if the file
     * cannot be opened or is not a valid object.
     */
    public static JSONObject getJsonObjectFromStorage(Context context, String aDirectory) {


        Log.d(TAG, "getJsonObjectFromStorage");

        JSONObject jsonObject = null;
        String json;

        InputStream inputStream = null;

        try {

            inputStream = context.getAssets().open(aDirectory);

            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            json = new String(buffer);

            Log.d(TAG, "getJsonObjectFromStorage: " + aDirectory);
            jsonObject = new JSONObject(json);

        } catch (JSONException | IOException e) {
            FirebaseCrash.report(e);
        }


        return jsonObject;
    }


    /**
     * Same steps as getJsonObjectFromStorage, but expects a top-level JSON array.
     */
    public static JSONArray getJsonArrayFromStorage(Context context, String aDirectory) {


        Log.d(TAG, "getJsonArrayFromStorage");

        JSONArray jsonArray = null;
        String json;

        InputStream inputStream = null;

        try {

            inputStream = context.getAssets().open(aDirectory);

            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer);

            Log.d(TAG, "getJsonArrayFromStorage: " + aDirectory);
            jsonArray = new JSONArray(json);

        } catch (JSONException | IOException e) {
            FirebaseCrash.report(e);
        }


        return jsonArray;
    }


    /**
     * Fetches a URL's body as UTF-8 text with blocking I/O, so it must not run on the main thread,
     * where Android throws NetworkOnMainThreadException. Returns null if opening or reading fails.
     */
    public static String getDataFromUrl(String url) {
        Log.v("INFO", "Requesting: " + url);
        BufferedReader reader = null;
        InputStream stream = null;
        String json = null;

        try {
            stream = new URL(url).openStream();
            reader = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));
            json = readAll(reader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the connection is released even after a read error.
            try {
                if (stream != null) stream.close();
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return json;
    }


    /**
     * Reads one character at a time until read returns -1; the BufferedReader passed in keeps this
     * from reaching the network stream for each character.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * If the fetch fails, text is null and the JSONObject constructor throws; the broad catch
     * reports it, and null is returned.
     */
    public static JSONObject getJSONObjectFromUrl(String url) {
        String text = getDataFromUrl(url);
        JSONObject json = null;
        try {
            Log.d(TAG, "getJSONObjectFromUrl: " + text);
            json = new JSONObject(text);
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
        return json;
    }

    /**
     * Same as getJSONObjectFromUrl, but parses a top-level JSON array.
     */
    public static JSONArray getJSONArrayFromUrl(String url) {
        String text = getDataFromUrl(url);
        JSONArray json = null;
        try {
            Log.d(TAG, "getJSONArrayFromUrl: " + text);
            json = new JSONArray(text);
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
        return json;
    }

}
