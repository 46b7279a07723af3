package com.fyber.inneractive.sdk.cache.session.enums;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): display kinds of session events.
 */
public enum b {
    BANNER_DISPLAY,
    RECTANGLE_DISPLAY
}
