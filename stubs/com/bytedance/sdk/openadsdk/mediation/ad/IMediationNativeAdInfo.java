package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * Stand-in for the Pangle/GroMore ad SDK (not served anywhere reachable): only the members that the adapters
 * call: a mediated native ad's data.
 */
public interface IMediationNativeAdInfo {
}
