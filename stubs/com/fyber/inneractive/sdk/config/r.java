package com.fyber.inneractive.sdk.config;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): display settings; b is the display type.
 */
public class r {
    public UnitDisplayType b;

    public r(UnitDisplayType type) {
        b = type;
    }
}
