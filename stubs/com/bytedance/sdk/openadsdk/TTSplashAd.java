package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adsim.AdStage;

/**
 * Stand-in for the Pangle/GroMore ad SDK (not served anywhere reachable): only the members that the adapters
 * call: a loaded splash with its view; once the view is shown it counts down: show, (click), skip or time
 * over.
 */
public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /** interaction type of an ad that opens a page */
    public static final int INTERACTION_BROWSER = 2;

    private final Context context;
    private View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public View getSplashView() {
        if (view == null) {
            view = AdStage.splash(context, "Pangle splash ad", () -> listener.onAdClicked(view, INTERACTION_BROWSER),
                    left -> { }, () -> listener.onAdTimeOver(), () -> listener.onAdSkip());
        }
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        AdStage.post(() -> listener.onAdShow(getSplashView(), INTERACTION_BROWSER));
    }
}
