/*
 * Keeps a single RequestQueue for the process. getInstance builds it on the first call and returns
 * that same object afterwards, ignoring any later context. addToRequestQueue hands each request to
 * that queue.
 */
package com.fentavel.givi.singleton;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue the app sends its requests through, made on first use from the
 * application context so no activity is held.
 */
public class NetRequest {
    private static NetRequest mInstance;
    private final RequestQueue requestQueue;

    private NetRequest(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized, so two threads calling first at the same time cannot build two queues.
     */
    public static synchronized NetRequest getInstance(Context context) {
        if (mInstance == null)
            mInstance = new NetRequest(context);

        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
