/*
 * Carries an operation's outcome: an integer code, a success flag, a message and an optional
 * payload. The code, flag and message are final and serializable. The data field is transient, so
 * it is dropped on serialization. Codes 0 to 6 are general states; 181 to 188 are network
 * failures.
 */
package com.lanvovia.sdk.support;

import android.content.Context;

import java.io.Serializable;

public class AlResult<Data> implements Serializable {

    public static final int SUCCESS = 0;

    public static final int CANCELLED = 1;

    public static final int PROCESSING = 2;

    public static final int FAILED = 3;

    public static final int TIMEOUT = 4;

    public static final int ABORTED = 5;

    public static final int UNKNOWN = 6;

    public static final int NETWORK_ERROR_AUTH_FAILURE = 181;

    public static final int NETWORK_ERROR_CLIENT_ERROR = 182;

    public static final int NETWORK_ERROR_ERROR_NETWORK = 183;

    public static final int NETWORK_ERROR_NO_CONNECTION = 184;

    public static final int NETWORK_ERROR_PARSE_RESPONSE = 185;

    public static final int NETWORK_ERROR_SERVER_ERROR = 186;

    public static final int NETWORK_ERROR_TIMEOUT = 187;

    public static final int NETWORK_ERROR_OTHER = 188;

    /**
     * Shared results without data, to reuse for plain success or failure instead of allocating new
     * ones.
     */
    public static final transient AlResult<Void> OK =
            new AlResult<>(SUCCESS, true, "success");

    public static final transient AlResult<Void> BAD =
            new AlResult<>(FAILED, false, "failed");

    private final int code;

    private final String message;

    private final boolean success;

    private transient Data data;

    public AlResult(int code, boolean success, String message) {
        this.code = code;
        this.message = message;
        this.success = success;
    }

    /**
     * Copies only the code, success flag and message, so data stays null. Use the two-argument
     * form to attach a payload.
     */
    public AlResult(AlResult<?> result) {
        this.code = result.code;
        this.message = result.message;
        this.success = result.success;
    }

    public AlResult(AlResult<?> result, Data data) {
        this(result);
        this.data = data;
    }

    public AlResult(int code, boolean success, int msgId) {
        this(code, success, getString(msgId));
    }

    public AlResult(int code, boolean success, String message, Data data) {
        this(code, success, message);
        this.data = data;
    }

    public AlResult(int code, boolean success, int msgId, Data data) {
        this(code, success, msgId);
        this.data = data;
    }

    /**
     * Falls back to "Unknown result" when AlContext has no application context yet.
     */
    private static String getString(int msgId) {
        Context appCtx = AlContext.appContext();
        return appCtx != null ? appCtx.getString(msgId) : "Unknown result";
    }
    public boolean success() {
        return success;
    }

    /**
     * True for codes 181 through 188 inclusive. For example, 184 (no connection) is a network
     * error, while 3 (failed) is not.
     */
    public boolean isNetworkError() {
        return code >= NETWORK_ERROR_AUTH_FAILURE && code <= NETWORK_ERROR_OTHER;
    }

    public String message() {
        return message;
    }

    public int code() {
        return code;
    }

    public final Data data() {
        return data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "mCode=" + code +
                ", mMessage='" + message + '\'' +
                ", mSuccess=" + success +
                ", mData=" + data +
                '}';
    }

}
