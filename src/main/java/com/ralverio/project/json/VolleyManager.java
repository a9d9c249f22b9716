package com.ralverio.project.json;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.rj;
import unnamed.rk;
import unnamed.rp;
import unnamed.sa;
import unnamed.sb;
import unnamed.se;

/**
 * One instance serves the whole process. Its request queue is built from the first Context passed
 * in, and later contexts are ignored.
 */
public class VolleyManager {

    private static final String TAG = "VolleyManager";
    private static VolleyManager sVolleyManager = null;

    private static rj queue = null;

    private VolleyManager(Context context) {
        getQueue(context);
    }

    /**
     * synchronized so two threads cannot both create an instance.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (null == sVolleyManager) {
            sVolleyManager = new VolleyManager(context);
        }
        return sVolleyManager;
    }

    /**
     * The queue is static and only built while null, so every request goes through the same queue.
     */
    private static void getQueue(Context aContext) {
        if (queue == null) {
            queue = se.a(aContext);
        }
    }

    /**
     * On failure the error is only logged and the success listener is never called, so a caller
     * waiting on it gets no signal.
     */
    public void getJsonArrayRequest(rk.b<JSONArray> jsonArrayListener, String url) {

        rk.a errorListener = new rk.a() {
            @Override
            public void onErrorResponse(rp error) {
                Log.d(TAG, "onErrorResponse");
            }
        };

        // method 0 is a GET request
        sa request = new sa(0, url, null,
                jsonArrayListener, errorListener);

        queue.a(request);
    }

    /**
     * Failures are handled as in getJsonArrayRequest: logged only, with no call to the success
     * listener.
     */
    public void getJsonObjectRequest(rk.b<JSONObject> jsonObjectListener, String url) {

        rk.a errorListener = new rk.a() {
            @Override
            public void onErrorResponse(rp error) {
                Log.d(TAG, "onErrorResponse");
            }
        };

        // method 0 is a GET request
        sb request = new sb(0, url, null,
                jsonObjectListener, errorListener);

        queue.a(request);
    }
}
