package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import adsim.AdStage;

/**
 * Stand-in for the Pangle/GroMore ad SDK (not served anywhere reachable): only the members that the adapters
 * call: a loaded reward video; shown, it plays over the activity: show, (bar click), complete, reward, close.
 * The reward is verified unless sRewardValid is cleared.
 */
public class TTRewardVideoAd {
    public static boolean sRewardValid = true;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;
    private boolean shown;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            listener.onVideoError();
            return;
        }
        shown = true;
        AdStage.playVideo(activity, "Pangle reward video", listener::onAdShow, listener::onAdVideoBarClick, () -> {
            listener.onVideoComplete();
            listener.onRewardVerify(sRewardValid, 1, "reward", 0, "");
            listener.onRewardArrived(sRewardValid, 0, new Bundle());
        }, listener::onAdClose);
    }
}
