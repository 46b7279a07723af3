/*
 * A Volley string GET whose headers come from HeaderParamsHelper, built for the application
 * context held by SDKConfiguration.
 */
package com.elvatix.library.network.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.elvatix.adunion.core.SDKConfiguration;
import com.elvatix.library.util.HeaderParamsHelper;

import java.util.Map;

/**
 * A GET for a string that carries the union's default headers (User-Agent, di).
 */
public class AuStringRequest extends StringRequest {

    public AuStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    /**
     * Volley calls this when it sends the request, so the headers are rebuilt from the current
     * context each time rather than fixed at construction.
     */
    @Override
    public Map<String, String> getHeaders() {
        return HeaderParamsHelper.getDefaultHeader(SDKConfiguration.getApplicationContext());
    }
}
