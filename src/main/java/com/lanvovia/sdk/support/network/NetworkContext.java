package com.lanvovia.sdk.support.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;

/**
 * The shared Volley queue of the SDK's async requests and image loads.
 */
public class NetworkContext {
    /**
     * Sent once: no retry, Volley's default timeout.
     */
    public static final RetryPolicy NeverRetry = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1f);

    public static RequestQueue sQueue;

    /**
     * Starts the queue once; later calls keep it.
     */
    public static synchronized void init(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }
}
