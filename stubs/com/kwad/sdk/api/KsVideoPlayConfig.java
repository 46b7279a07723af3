package com.kwad.sdk.api;

/**
 * Stand-in for the Kwad ad SDK (not served anywhere reachable): only the members that the adapters call: play options.
 */
public class KsVideoPlayConfig {
    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
