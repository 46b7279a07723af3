/*
 * Loads and plays without any network request and ignores the context, unlike the GDT SDK, which
 * fetches the video from its server.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import adsim.AdStage;

/**
 * Stand-in for the GDT ad SDK (not served anywhere reachable): only the members that the adapters call: a
 * reward video that loads, then plays over an activity.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStage.post(() -> {
            AdError error = AdError.forLoad(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            loaded = true;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD(Activity activity) {
        if (!loaded || shown) {
            listener.onError(new AdError(AdError.NOT_LOADED, "no loaded ad to show"));
            return;
        }
        shown = true;
        AdStage.playVideo(activity, "GDT reward video", () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, () -> {
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", posId + "-" + System.currentTimeMillis());
            listener.onReward(reward);
            listener.onVideoComplete();
        }, listener::onADClose);
    }
}
