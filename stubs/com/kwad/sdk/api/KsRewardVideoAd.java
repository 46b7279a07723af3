package com.kwad.sdk.api;

import android.app.Activity;

import adsim.AdStage;

/**
 * Stand-in for the Kwad ad SDK (not served anywhere reachable): only the members that the adapters call: a
 * loaded reward video; shown, it plays over the activity: play start, (click), reward, play end, page
 * dismiss.
 */
public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int verifyStep, int totalStepCount);

        void onExtraRewardVerify(int extraRewardType);
    }

    private RewardAdInteractionListener listener;
    private boolean shown;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (shown) {
            listener.onVideoPlayError(1, 0);
            return;
        }
        shown = true;
        AdStage.playVideo(activity, "Kwad reward video", listener::onVideoPlayStart, listener::onAdClicked, () -> {
            listener.onRewardVerify();
            listener.onVideoPlayEnd();
        }, listener::onPageDismiss);
    }
}
