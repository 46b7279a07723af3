package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle/GroMore ad SDK (not served anywhere reachable): only the members that the adapters call.
 */
public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
