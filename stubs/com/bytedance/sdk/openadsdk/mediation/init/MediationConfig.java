package com.bytedance.sdk.openadsdk.mediation.init;

/**
 * Stand-in for the Pangle/GroMore ad SDK (not served anywhere reachable): only the members that the adapters
 * call: GroMore's init options.
 */
public class MediationConfig {
    public static class Builder {
        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
