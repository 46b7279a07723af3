package com.fyber.inneractive.sdk.config.global;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): the global config; the adapters only hand it on.
 */
public class s {
}
