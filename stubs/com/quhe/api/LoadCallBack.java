package com.quhe.api;

/**
 * Stand-in for the quhe config SDK (not served anywhere reachable): the answer of Deploy.configure.
 */
public interface LoadCallBack {
    void onSuccess(String data);

    void onFail(int code, String data);
}
