package com.kwad.sdk.api.model;

/**
 * Stand-in for the Kwad ad SDK (not served anywhere reachable): only the members that the adapters call:
 * splash options.
 */
public class SplashAdExtraData {
    public void setDisableShakeStatus(boolean disable) {
    }
}
