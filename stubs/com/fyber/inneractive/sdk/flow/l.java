package com.fyber.inneractive.sdk.flow;

import com.fyber.inneractive.sdk.dv.f;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): a banner's event listener. b_3 is the
 * content it listens to; the host fills in what each event does.
 */
public abstract class l implements com.fyber.inneractive.sdk.dv.banner.b {
    public j b_3;

    public l(j content) {
        b_3 = content;
    }

    /** the ad was clicked */
    public abstract void z();

    /** a click on spot */
    public abstract void a(f spot);

    /** a session event of a display kind */
    public abstract void a(com.fyber.inneractive.sdk.cache.session.enums.a event, com.fyber.inneractive.sdk.cache.session.enums.b display);
}
