package com.fyber.inneractive.sdk.dv;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): the ad spot a content is loaded for.
 */
public class f {
    private final String spotId;

    public f(String spotId) {
        this.spotId = spotId;
    }

    public String getSpotId() {
        return spotId;
    }
}
