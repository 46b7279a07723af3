package com.fyber.inneractive.sdk.util;

import android.content.Context;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): a_5 is the application context that the host
 * SDK stores at start.
 */
public class l {
    public static Context a_5;
}
