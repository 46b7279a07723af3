package com.fyber.inneractive.sdk.config.enums;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): how a unit is displayed.
 */
public enum UnitDisplayType {
    BANNER,
    MRECT,
    INTERSTITIAL
}
