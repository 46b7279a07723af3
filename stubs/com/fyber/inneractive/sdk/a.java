package com.fyber.inneractive.sdk;

import android.app.Activity;

import com.fyber.inneractive.sdk.config.global.s;
import com.fyber.inneractive.sdk.config.z;
import com.fyber.inneractive.sdk.dv.f;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): the base of its full screen DV contents; the
 * same base as dv.a, with the show listener j and show(listener, activity).
 */
public abstract class a<T> extends com.fyber.inneractive.sdk.dv.a<T> {
    public com.fyber.inneractive.sdk.dv.interstitial.a j;

    public a(z config, s globalConfig, f spot) {
        super(config, globalConfig, spot);
    }

    public abstract void a(com.fyber.inneractive.sdk.dv.interstitial.a listener, Activity activity);
}
