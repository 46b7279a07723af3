package com.fyber.inneractive.sdk.dv;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): a DV content's load callback.
 */
public interface d {
}
