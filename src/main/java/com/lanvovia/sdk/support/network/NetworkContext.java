package com.lanvovia.sdk.support.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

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
     * Starts the queue once, on HttpURLConnection with a disk cache; later calls keep it.
     */
    public static synchronized void init(Context context) {
        if (sQueue == null) {
            File cacheDir = new File(context.getCacheDir(), "volley");
            sQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
    }
}
