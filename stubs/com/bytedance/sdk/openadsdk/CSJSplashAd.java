package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import adsim.AdStage;

/**
 * Stand-in for the Pangle/GroMore ad SDK (not served anywhere reachable): only the members that the adapters
 * call: a rendered GroMore splash; showSplashView puts it in a container: show, (click), close.
 */
public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd splashAd);

        void onSplashAdClick(CSJSplashAd splashAd);

        void onSplashAdClose(CSJSplashAd splashAd, int closeType);
    }

    /** closeType of a skip */
    public static final int CLOSE_SKIP = 1;
    /** closeType of the end of the countdown */
    public static final int CLOSE_COUNTDOWN_OVER = 2;

    private SplashAdListener listener;

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.addView(AdStage.splash(container.getContext(), "GroMore splash ad",
                () -> listener.onSplashAdClick(this), left -> { },
                () -> listener.onSplashAdClose(this, CLOSE_COUNTDOWN_OVER),
                () -> listener.onSplashAdClose(this, CLOSE_SKIP)));
        listener.onSplashAdShow(this);
    }
}
