/*
 * Adapts Volley's two listener interfaces to one abstract class that subclasses fill in with
 * onResponse and onError. The constructor builds both listeners, and HttpManager passes them to
 * each request it creates.
 */
package com.elvatix.library.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * @Description 封装Volley Response回调
 */
public abstract class AuResponseCallback<T> {

    protected Response.Listener<T> successListener;
    protected Response.ErrorListener errorListener;

    public AuResponseCallback() {
        this.successListener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                // The qualified outer reference is needed here, because a bare onResponse would
                // call the listener's own method and recurse.
                AuResponseCallback.this.onResponse(response);
            }
        };

        this.errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AuResponseCallback.this.onError(error);
            }
        };
    }

    public abstract void onResponse(T response);
    public abstract void onError(VolleyError error);

    public Response.Listener<T> getSuccessListener() {
        return successListener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }
}
