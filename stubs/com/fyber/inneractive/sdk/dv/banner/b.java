package com.fyber.inneractive.sdk.dv.banner;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): what a banner's impression is reported to.
 */
public interface b {
    void v();
}
