package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adsim.AdStage;

/**
 * Stand-in for the Kwad ad SDK (not served anywhere reachable): only the members that the adapters call: a
 * loaded splash; its view counts down once made: show start, (click), show end or skip.
 */
public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = AdStage.splash(context, "Kwad splash ad", listener::onAdClicked, left -> { },
                listener::onAdShowEnd, listener::onSkippedAd);
        AdStage.post(listener::onAdShowStart);
        return view;
    }
}
