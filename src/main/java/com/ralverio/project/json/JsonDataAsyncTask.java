/*
 * Runs on a background thread, creating a JsonDataParser wired to the caller's callback and
 * queuing a Volley GET for the main data JSON. The response is handed to the parser's
 * getJsonMainData. doInBackground returns as soon as the request is queued, and the listener runs
 * later on Volley's delivery thread, which by default is the main thread. Completion is therefore
 * signalled only through the callback, not through onPostExecute.
 */
package com.ralverio.project.json;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Response;
import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.interfaces.InterfaceCallback;
import com.ralverio.project.util.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataAsyncTask extends AsyncTask<String, String, Void> {

    private static final String TAG = "OfferAsyncTask";
    private JsonDataParser jsonRemote;
    private Context context;
    private InterfaceCallback callback;


    public JsonDataAsyncTask(Context context, InterfaceCallback aCallback) {
        Log.d(TAG, "JsonDataAsyncTask");
        this.context = context;
        this.callback = aCallback;
    }


    @Override
    protected Void doInBackground(String... params) {

        Log.d(TAG, "doInBackground");

        // A new parser is made on each run and kept in a field so the anonymous listener can reach
        // it when the response arrives.
        jsonRemote = new JsonDataParser(context);

        // The callback has to be registered before the response is parsed, because getJsonMainData
        // reads it at the end.
        jsonRemote.registerCallback(callback);

        VolleyManager.getInstance(context).
                getJsonObjectRequest(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "onResponse: " + response);
                        try {
                            jsonRemote.getJsonMainData(response);
                        } catch (JSONException e) {
                            // A JSONException while parsing is reported to Firebase crash
                            // reporting; the callback is then not reached on that path.
                            FirebaseCrash.report(e);
                        }
                    }
                }, Helper.getContentAddress("https://content.example/mcpe/seeds/data-seeds.json"));

        return null;
    }
}
