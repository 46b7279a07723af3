/*
 * Loads a Google Mobile Ads banner for a spot and passes its lifecycle events on to the callback
 * held in g and the listener held in h. The load method stores the callback, builds an AdView
 * sized from the unit config and attaches the shared AdListener l_3 before loading. That listener
 * reports load success or failure to g, and open and impression events through h. The flags k and
 * j record state that arrives through these callbacks, and e() reports k as the loaded state.
 */
package com.fyber.inneractive.sdk.dv.banner;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.config.global.s;
import com.fyber.inneractive.sdk.config.r;
import com.fyber.inneractive.sdk.config.y;
import com.fyber.inneractive.sdk.config.z;
import com.fyber.inneractive.sdk.dv.d;
import com.fyber.inneractive.sdk.dv.f;
import com.fyber.inneractive.sdk.dv.handler.c;
import com.fyber.inneractive.sdk.flow.j;
import com.fyber.inneractive.sdk.flow.l;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class a extends com.fyber.inneractive.sdk.dv.a<AdView> {
    // Set when an impression arrives before a listener is attached
    public boolean j = false;
    // Set once the banner has finished loading
    public boolean k = false;
    /**
     * One listener serves every load of this instance. Each event reads g or h at the moment it
     * fires, so a listener set after loading still receives open and impression events.
     */
    public final AdListener l_3 = new AdListener() {

        @Override
        public void onAdLoaded() {
            if (g != null) {
                // k is set only when a callback is present, so a load that finishes while g is
                // null leaves e() returning false.
                k = true;
                ((com.fyber.inneractive.sdk.dv.b) g).d();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // The callback is told as the interstitial's is.
            if (g != null) {
                ((com.fyber.inneractive.sdk.dv.b) g).f();
            }
            // The failure is reported for the spot whether or not a callback was set; spotId stays
            // null when a_5 is null.
            String spotId = null;
            if (a_5 != null) {
                spotId = a_5.getSpotId();
            }
            c.a(spotId, com.fyber.inneractive.sdk.dv.enums.a.Load, a_5, (f) b_3, loadAdError.getMessage());
        }

        @Override
        public void onAdOpened() {
            // Opening the banner is counted as a click: after z() and a(spot), a CLICK session
            // event is logged as RECTANGLE_DISPLAY for an MRECT unit and as BANNER_DISPLAY
            // otherwise. Each step is skipped without error when any link in the chain is null.
            l listener = h;
            if (listener != null) {
                listener.z();
                j owner = listener.b_3;
                if (owner != null) {
                    f spot = (f) ((a) owner).b_3;
                    if (spot != null) {
                        listener.a(spot);
                        z config = ((a) listener.b_3).d;
                        if (config != null) {
                            y displayUnitConfig = (y) config;
                            if (displayUnitConfig.c != null) {
                                com.fyber.inneractive.sdk.cache.session.enums.b displayName = com.fyber.inneractive.sdk.cache.session.enums.b.BANNER_DISPLAY;
                                if (displayUnitConfig.c.b == UnitDisplayType.MRECT) {
                                    displayName = com.fyber.inneractive.sdk.cache.session.enums.b.RECTANGLE_DISPLAY;
                                }
                                listener.a(com.fyber.inneractive.sdk.cache.session.enums.a.CLICK, displayName);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onAdImpression() {
            b listener = h;
            if (listener != null) {
                listener.v();
            } else {
                j = true;
            }
        }
    };

    public a(z config, s globalConfig, f spot) {
        super(config,globalConfig,spot);
    }

    @Override
    public boolean e() {
        return k;
    }

    @Override
    public boolean d() {
        // Always false for the banner; the interstitial version of this method returns true.
        return false;
    }

    @Override
    public void a(AdRequest adRequest, d callback) {
        // g must be set before loadAd, because onAdLoaded does nothing while g is null.
        g = callback;

        i = new AdView(com.fyber.inneractive.sdk.util.l.a_5);
        // The size defaults to BANNER and switches to MEDIUM_RECTANGLE only for an MRECT display
        // type, so a null config keeps BANNER.
        AdSize adSize = AdSize.BANNER;
        if (d != null) {
            r displayUnitConfig = ((y) d).c;
            if (displayUnitConfig != null) {
                if (displayUnitConfig.b == UnitDisplayType.MRECT) {
                    adSize = AdSize.MEDIUM_RECTANGLE;
                }
            }
        }
        i.setAdSize(adSize);
        i.setAdUnitId("FyberBanner");
        // The listener is attached before loadAd so that no load event is missed.
        i.setAdListener(l_3);
        i.loadAd(adRequest);
    }
}
