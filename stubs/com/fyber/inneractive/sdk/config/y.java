package com.fyber.inneractive.sdk.config;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): a display unit's config; c holds its display settings.
 */
public class y implements z {
    public r c;

    public y(r display) {
        c = display;
    }
}
