/*
 * Submits a request to the shared Volley queue and turns the JSON reply into a typed ResponseModel
 * result. request wraps the caller's Request in InnerRequest, which feeds Volley its method, URL,
 * form params and headers, disables retries, and parses the body into a JSONObject. On success
 * Response.interpret builds the AlResult from the status and JSON; Volley failures go through
 * interpretVolleyError instead.
 */
package com.lanvovia.sdk.support.network;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanvovia.sdk.R;
import com.lanvovia.sdk.support.AlListener;
import com.lanvovia.sdk.support.AlResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @module 网络模型请求包裹类
 */
public class VolleyModelRequest {

    public <T extends ResponseModel> void request(
            Request req,
            Class<T> clazz, //显式传递Class，用于解析后端模型数据
            AlListener<T> listener) {
        NetworkContext.sQueue.add(new InnerRequest<>(req, clazz, listener));
    }

    private static class InnerRequest<T extends ResponseModel> extends com.android.volley.Request<JSONObject> {

        final Request req;
        final Class<T> clazz;
        final AlListener<T> listener;
        /**
         * Written in parseNetworkResponse and read in deliverResponse, since the JSONObject Volley
         * delivers carries no status.
         */
        int statusCode;

        InnerRequest(Request req, Class<T> clazz, AlListener<T> listener) {
            // The error listener captures the constructor argument, so failures reach the same
            // listener as successes.
            super(req.method(), req.url(), new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onFinished(new AlResult<T>(interpretVolleyError(error)));
                }
            });
            this.req = req;
            this.clazz = clazz;
            this.listener = listener;
            setRetryPolicy(NetworkContext.NeverRetry);
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley form-encodes this map as the body for methods that send one.
            return req.body();
        }

        @Override
        public Map<String, String> getHeaders() {
            // Returns a copy so changes Volley makes to the header map do not reach the Request.
            return new HashMap<>(req.headers());
        }

        @Override
        protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String data;
                if (response.data.length == 0) { //空响应体按空JSON对象处理
                    data = "{}";
                } else {
                    // The charset comes from Content-Type, falling back to UTF-8 when none is
                    // declared.
                    data = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                }
                statusCode = response.statusCode;
                return com.android.volley.Response.success(new JSONObject(data),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // Bad encoding or malformed JSON both become a ParseError, which
                // interpretVolleyError maps to NETWORK_ERROR_PARSE_RESPONSE.
                return com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                return com.android.volley.Response.error(new ParseError(je));
            }
        }

        @Override
        protected synchronized void deliverResponse(JSONObject response) {
            if (listener != null) {
                // interpret builds the result from the saved status, the parsed JSON and clazz;
                // with no listener the response is dropped.
                AlResult<T> r = Response.interpret(statusCode, response, clazz);
                listener.onFinished(r);
            }
        }
    }

    /**
     * Branch order matters because NoConnectionError extends NetworkError and ClientError extends
     * ServerError, so each subtype is tested before its parent; anything unmatched becomes
     * NETWORK_ERROR_OTHER with a generic message. Also used by VolleyRawRequest.
     */
    static AlResult<?> interpretVolleyError(VolleyError error) {
        error.printStackTrace();
        if (error instanceof AuthFailureError) {
            return new AlResult<>(AlResult.NETWORK_ERROR_AUTH_FAILURE, false, R.string.m4399_network_error_auth_failure);
        } else if (error instanceof ClientError) {
            return new AlResult<>(AlResult.NETWORK_ERROR_CLIENT_ERROR, false, R.string.m4399_network_error_client);
        } else if (error instanceof NoConnectionError) {
            return new AlResult<>(AlResult.NETWORK_ERROR_NO_CONNECTION, false, R.string.m4399_network_error_no_connection);
        } else if (error instanceof NetworkError) {
            return new AlResult<>(AlResult.NETWORK_ERROR_ERROR_NETWORK, false, R.string.m4399_network_error_network);
        } else if (error instanceof ParseError) {
            return new AlResult<>(AlResult.NETWORK_ERROR_PARSE_RESPONSE, false, R.string.m4399_network_error_parse);
        } else if (error instanceof ServerError) {
            return new AlResult<>(AlResult.NETWORK_ERROR_SERVER_ERROR, false, R.string.m4399_network_error_server);
        } else if (error instanceof TimeoutError) {
            return new AlResult<>(AlResult.NETWORK_ERROR_TIMEOUT, false, R.string.m4399_network_error_timeout);
        } else {
            return new AlResult<>(AlResult.NETWORK_ERROR_OTHER, false, R.string.m4399_network_error_normal);
        }
    }
}
