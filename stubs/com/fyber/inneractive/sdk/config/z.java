package com.fyber.inneractive.sdk.config;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): a unit's config.
 */
public interface z {
}
