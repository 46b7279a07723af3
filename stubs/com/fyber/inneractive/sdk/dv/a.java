package com.fyber.inneractive.sdk.dv;

import com.fyber.inneractive.sdk.config.global.s;
import com.fyber.inneractive.sdk.config.z;
import com.fyber.inneractive.sdk.flow.j;
import com.fyber.inneractive.sdk.flow.l;
import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): the base of its DV (Google) ad contents,
 * members that the banner and interstitial adapters use only. g is the load callback, h the banner's event
 * listener, i the loaded Google ad, d the unit config, a_5 the spot (also kept in b_3).
 */
public abstract class a<T> extends j {
    public d g;
    public l h;
    public T i;
    public final z d;
    public final s c_2;
    public final f a_5;

    public a(z config, s globalConfig, f spot) {
        d = config;
        c_2 = globalConfig;
        a_5 = spot;
        b_3 = spot;
    }

    /** loads the ad; the outcome goes to callback */
    public abstract void a(AdRequest adRequest, d callback);

    /** ready to show */
    public abstract boolean e();

    /** a full screen ad */
    public abstract boolean d();

    /** marks the content loaded; the stand-in keeps no load time */
    public void f() {
    }
}
