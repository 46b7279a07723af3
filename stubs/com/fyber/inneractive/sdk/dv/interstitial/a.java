package com.fyber.inneractive.sdk.dv.interstitial;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): the interstitial's show listener: v() shown,
 * i() dismissed.
 */
public interface a {
    void i();

    void v();
}
