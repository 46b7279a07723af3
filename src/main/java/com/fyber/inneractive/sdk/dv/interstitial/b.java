/*
 * Loads and shows a Google Mobile Ads interstitial for a spot. The load method stores the callback
 * in g and starts an asynchronous load whose result arrives in k: on success the ad is kept in i
 * and the callback is notified, and on failure the failure is reported. The show method later
 * stores the listener in j, attaches l_3 and shows the ad, so show and dismiss events reach that
 * listener. e() counts the ad as loaded once i is set.
 */
package com.fyber.inneractive.sdk.dv.interstitial;

import android.app.Activity;

import com.fyber.inneractive.sdk.config.global.s;
import com.fyber.inneractive.sdk.config.z;
import com.fyber.inneractive.sdk.dv.f;
import com.fyber.inneractive.sdk.util.l;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class b extends com.fyber.inneractive.sdk.a<InterstitialAd> {

    public b(z config, s configs, f spot) {
        super(config, configs, spot);
    }


    public final InterstitialAdLoadCallback k = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // The loaded ad is kept only when a callback is set; when g is null the ad is dropped
            // and e() stays false.
            if(g != null){
                i = interstitialAd;
                f();
                ((com.fyber.inneractive.sdk.dv.b) g).d();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // When g is null, both the callback and the failure report are skipped, whereas the
            // banner reports the failure regardless.
            if(g != null){
                ((com.fyber.inneractive.sdk.dv.b) g).f();
                String spotId = null;
                if (a_5 != null) {
                    spotId = a_5.getSpotId();
                }
                com.fyber.inneractive.sdk.dv.handler.c.a(spotId, com.fyber.inneractive.sdk.dv.enums.a.Load, a_5, (f) b_3, loadAdError.getMessage());
            }
        }
    };

    /**
     * Forwards the show event to v() and the dismiss event to i() on whatever j holds when each
     * event fires.
     */
    public final FullScreenContentCallback l_3 = new FullScreenContentCallback(){
        @Override
        public void onAdDismissedFullScreenContent() {
            if (j != null) {
                j.i();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            if (j != null) {
                j.v();
            }
        }
    };

    @Override
    public void a(AdRequest adRequest, com.fyber.inneractive.sdk.dv.d callback) {
        g=callback;

        // The load is asynchronous, and its result comes back through k.
        InterstitialAd.load(l.a_5,"FyberInterstitial", adRequest, k);

    }

    @Override
    public boolean e() {
        return i!=null;
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public void a(a adEventsListener, Activity activity) {
        j = adEventsListener;

        // Calling this before a load completes shows nothing, although j is still replaced. The
        // callback is attached before show() so that the showed event is not missed.
        if (i != null) {
            i.setFullScreenContentCallback(l_3);
            i.show(activity);
        }
    }

}
