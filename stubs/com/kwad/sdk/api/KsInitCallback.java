package com.kwad.sdk.api;

/**
 * Stand-in for the Kwad ad SDK (not served anywhere reachable): only the members that the adapters call.
 */
public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
