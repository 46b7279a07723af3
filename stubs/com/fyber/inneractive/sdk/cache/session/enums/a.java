package com.fyber.inneractive.sdk.cache.session.enums;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): session event kinds.
 */
public enum a {
    IMPRESSION,
    CLICK
}
