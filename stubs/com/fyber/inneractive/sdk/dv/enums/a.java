package com.fyber.inneractive.sdk.dv.enums;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): the stage an error happened in.
 */
public enum a {
    Load,
    Show
}
