package com.fyber.inneractive.sdk.dv;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): the load callback that the host hands to a
 * DV content: d() when it loaded, f() when it failed.
 */
public interface b extends d {
    void d();

    void f();
}
