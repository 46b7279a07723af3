/*
 * Holds the outcome of one HTTP call, filled by package-private chained setters: an HTTP status,
 * an SDK error code, a success flag, headers and body bytes. message() turns a nonzero code into a
 * localized string through ErrorMessages. content() decodes the bytes with the charset named in
 * Content-Type, and json() parses that text only when success is set. interpret creates a
 * ResponseModel by reflection, lets it judge the status and JSON, and wraps the outcome in an
 * AlResult.
 */
package com.lanvovia.sdk.support.network;

import android.text.TextUtils;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.support.AlContext;
import com.lanvovia.sdk.support.AlLog;
import com.lanvovia.sdk.support.AlResult;
import com.lanvovia.sdk.support.AlText;
import com.lanvovia.sdk.support.ChainedMap;
import com.lanvovia.sdk.support.Reflect;
import com.lanvovia.sdk.support.Res;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
    /**
     * Codes without an entry fall back to the generic network error string in message().
     */
    public final static ChainedMap<Integer, Integer> ErrorMessages = new ChainedMap<Integer, Integer>()
            .chain(AlResult.NETWORK_ERROR_AUTH_FAILURE, R.string.m4399_network_error_auth_failure)
            .chain(AlResult.NETWORK_ERROR_CLIENT_ERROR, R.string.m4399_network_error_client)
            .chain(AlResult.NETWORK_ERROR_NO_CONNECTION, R.string.m4399_network_error_no_connection)
            .chain(AlResult.NETWORK_ERROR_ERROR_NETWORK, R.string.m4399_network_error_network)
            .chain(AlResult.NETWORK_ERROR_PARSE_RESPONSE, R.string.m4399_network_error_parse)
            .chain(AlResult.NETWORK_ERROR_SERVER_ERROR, R.string.m4399_network_error_server)
            .chain(AlResult.NETWORK_ERROR_TIMEOUT, R.string.m4399_network_error_timeout);

    /**
     * Passed to ResponseModel.isSuccess as statusCode by interpret.
     */
    private int status;
    private boolean success = false;
    /**
     * message() treats 0 as success and looks up any other value in ErrorMessages.
     */
    private int code;
    /**
     * -1 marks an unknown length. length() then reports data.length, so a 512-byte body gives 512.
     */
    private long length = 0;
    private Map<String, String> headers;
    /**
     * Starts empty, so length() and print work before data() is called.
     */
    private byte[] data = new byte[0];

    Response code(int code) {
        this.code = code;
        return this;
    }

    Response status(int status) {
        this.status = status;
        return this;
    }

    Response success(boolean success) {
        this.success = success;
        return this;
    }

    Response headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    Response data(byte[] data, long length) {
        this.data = data;
        this.length = length;
        return this;
    }

    public final int status() {
        return status;
    }

    public final int code() {
        return code;
    }

    public boolean success() {
        return success;
    }

    public String message() {
        if (code == 0)
            return "success";
        int id = ErrorMessages.opt(code, R.string.m4399_network_error_normal);
        // Needs AlContext to already hold an application context.
        return AlContext.appContext().getString(id);
    }

    public final Map<String, String> headers() {
        return headers;
    }

    public final long length() {
        return length == -1 ? data.length : length;
    }

    public final byte[] data() {
        return data;
    }

    /**
     * Returns null when data is null or the charset name is unsupported.
     */
    public String content() {
        try {
            if (data != null)
                return new String(data, charset());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks up the exact key "Content-Type" and returns "" when it is absent, so callers can use
     * contains without a null check.
     */
    private String contentType() {
        if (headers != null) {
            String contentType = headers.get("Content-Type");
            if (!TextUtils.isEmpty(contentType)) {
                return contentType;
            }
        }

        return "";
    }

    public JSONObject json() {
        // Returns null when success is false or the text is not a JSON object.
        if (success()) {
            try {
                return new JSONObject(content());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public <T extends ResponseModel> AlResult<T> interpret(Class<T> clazz) {
        return interpret(status, json(), clazz);
    }

    static <T extends ResponseModel> AlResult<T> interpret(int statusCode, JSONObject json, Class<T> clazz) {
        AlResult<T> ret = null;

        T obj = Reflect.newInstance(clazz);
        // A model that cannot be created, or missing JSON, both give a parse-error result with
        // NETWORK_ERROR_OTHER.
        if (obj == null || json == null) {
            ret = new AlResult<>(AlResult.NETWORK_ERROR_OTHER, false, R.string.m4399_network_error_parse);
        } else {
            String msg = "";
            // "message" is preferred, and "msg" is read only when "message" is absent.
            if (json.has("message"))
                msg = json.optString("message", "");
            else
                msg = json.optString("msg", "");

            if (obj.isSuccess(statusCode, json)) {
                //分析数据
                JSONObject result = json.optJSONObject("result");
                // For example, {"code":0,"result":{...}} passes the inner object to parse. Without
                // "result", the whole JSON is passed. optInt gives 0 when "code" is missing.
                obj.parse(result == null ? json : result);
                ret = new AlResult<>(json.optInt("code"), true, msg, obj);

            } else {
                // NETWORK_ERROR_OTHER is kept when "code" is absent or JSON null.
                int code = AlResult.NETWORK_ERROR_OTHER;
                if (!json.isNull("code"))
                    code = json.optInt("code");
                // An empty server message is replaced with the generic network error string.
                msg = AlText.nonEmpty(msg) ? msg : Res.getString(R.string.m4399_network_error_normal);

                ret = new AlResult<>(code, false, msg);
            }
        }

        return ret;
    }

    /**
     * For example, "text/html; charset=GBK" splits into "text/html" and " charset=GBK". The second
     * part trims to the pair ["charset", "GBK"]. The match is case-sensitive and any quotes are
     * kept. Otherwise the result is UTF-8.
     */
    String charset() {
        String contentTypeValue = contentType();
        String charset = "UTF-8";
        if (contentTypeValue != null && !TextUtils.isEmpty(contentTypeValue)) {
            String[] params = contentTypeValue.split(";", 0);

            for (int i = 1; i < params.length; ++i) {
                String[] pair = params[i].trim().split("=", 0);
                if (pair.length == 2 && pair[0].equals("charset")) {
                    charset = pair[1];
                    break;
                }
            }
        }
        return charset;
    }

    public void print() {
        // Image bodies are not decoded into text, only their sizes and headers are logged.
        if (contentType().contains("image"))
            AlLog.d("\nResponse: %d, \n\tContent-length: %d(%s) \n\tHeaders:%s", code, length, data.length, headers);
        else
            AlLog.d("\nResponse: %d, \n\tContent-length: %d(%s) \n\tHeaders:%s \n\tBody: %s", code, length, data.length, headers, content());
    }

    @Override
    public String toString() {
        // Leaves out the body and status.
        return "Response{" +
                "mStatusCode=" + code +
                ", mHeaders=" + headers +
                ", mContentLength=" + length +
                '}';
    }

}
