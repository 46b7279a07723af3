package com.fyber.inneractive.sdk.flow;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): an ad content; b_3 is the spot it belongs to.
 */
public class j {
    public Object b_3;
}
