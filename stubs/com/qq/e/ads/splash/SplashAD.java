package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import adsim.AdStage;

/**
 * Stand-in for the GDT ad SDK (not served anywhere reachable): only the members that the adapters call: a
 * splash that loads and shows into a container, counting down with a Skip button.
 */
public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdStage.post(() -> {
            AdError error = AdError.forLoad(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            container.addView(AdStage.splash(activity, "GDT splash ad", listener::onADClicked, listener::onADTick,
                    listener::onADDismissed, listener::onADDismissed));
            listener.onADPresent();
            listener.onADExposure();
        });
    }
}
