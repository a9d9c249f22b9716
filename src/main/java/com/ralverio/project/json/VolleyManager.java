/*
 * Keeps one process-wide Volley RequestQueue for queuing JSON GET requests. getInstance creates
 * the singleton lazily, and its constructor creates the static queue from the first context
 * passed, so contexts passed later are ignored. Each request method pairs the caller's success
 * listener with an error listener that only logs, so on a failure the caller receives no call at
 * all.
 */
package com.ralverio.project.json;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyManager {

    private static final String TAG = "VolleyManager";
    private static VolleyManager sVolleyManager = null;

    private static RequestQueue queue = null;

    private VolleyManager(Context context) {
        getQueue(context);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (null == sVolleyManager) {
            sVolleyManager = new VolleyManager(context);
        }
        return sVolleyManager;
    }

    private static void getQueue(Context aContext) {
        // The queue is created only once; later calls leave it in place.
        if (queue == null) {
            queue = Volley.newRequestQueue(aContext);
        }
    }

    public void getJsonArrayRequest(Response.Listener<JSONArray> jsonArrayListener, String url) {

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse");
            }
        };

        // A null body with Method.GET makes a plain GET; the parsed JSONArray is delivered to the
        // listener on Volley's delivery thread.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                jsonArrayListener, errorListener);

        // Adding the request starts it asynchronously, and this method returns immediately.
        queue.add(request);
    }

    public void getJsonObjectRequest(Response.Listener<JSONObject> jsonObjectListener, String url) {

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse");
            }
        };

        // Same as getJsonArrayRequest, but the response must be a JSON object.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                jsonObjectListener, errorListener);

        queue.add(request);
    }
}
