package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adsim.AdStage;

/**
 * Stand-in for the GDT ad SDK (not served anywhere reachable): only the members that the adapters call: the
 * banner view itself; loaded, it holds the placeholder with a close button.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdStage.post(() -> {
            AdError error = AdError.forLoad(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            removeAllViews();
            addView(AdStage.placeholder(getContext(), "GDT banner ad", Color.rgb(21, 101, 192), "Close",
                    listener::onADClicked, () -> {
                        removeAllViews();
                        listener.onADClosed();
                    }));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
