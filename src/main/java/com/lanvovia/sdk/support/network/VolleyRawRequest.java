/*
 * Submits a request to the shared Volley queue and hands back the raw reply, status, headers and
 * bytes, without parsing it. InnerRequest mirrors the model request's setup and error handling but
 * wraps the NetworkResponse in a Response, which deliverResponse tags as AlResult.OK or
 * AlResult.BAD.
 */
package com.lanvovia.sdk.support.network;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanvovia.sdk.support.AlListener;
import com.lanvovia.sdk.support.AlResult;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class VolleyRawRequest {

    public void request(Request req, AlListener<Response> listener) {
        NetworkContext.sQueue.add(new InnerRequest(req, listener));
    }

    private static class InnerRequest extends com.android.volley.Request<Response> {

        final Request req;
        final AlListener<Response> listener;

        InnerRequest(
                final Request req,
                final AlListener<Response> listener) {
            // Volley failures are translated by the same interpretVolleyError as model requests.
            super(req.method(), req.url(), new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onFinished(new AlResult<Response>(
                            VolleyModelRequest.interpretVolleyError(error)));
                }
            });
            this.req = req;
            this.listener = listener;
            setRetryPolicy(NetworkContext.NeverRetry);
        }

        @Override
        protected Map<String, String> getParams() {
            return req.body();
        }

        @Override
        public Map<String, String> getHeaders() {
            // Copy keeps Volley's changes away from the Request's own header map.
            return new HashMap<>(req.headers());
        }

        @Override
        protected com.android.volley.Response<Response> parseNetworkResponse(final NetworkResponse response) {
            Response ret = new Response();
            // Unlike URLExecutor, code holds the HTTP status itself, and only exactly 200 counts
            // as success; e.g. 201 or 204 yields success false.
            ret.code(response.statusCode)
                    .success(response.statusCode == HttpURLConnection.HTTP_OK)
                    .headers(response.headers)
                    .data(response.data, response.data.length);
            return com.android.volley.Response.success(ret, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected synchronized void deliverResponse(Response response) {
            AlResult<Response> r;
            // A non-200 reply is still delivered with its data, only marked BAD.
            if (response.success()) {
                r = new AlResult<>(AlResult.OK, response);
            } else {
                r = new AlResult<>(AlResult.BAD, response);
            }
            listener.onFinished(r);
        }
    }
}
