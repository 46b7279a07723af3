/*
 * Each load is answered later through AdStage.post after checking init and code id; a banner load
 * always yields exactly one ad, rendered already when the slot carries a mediation slot.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

import adsim.AdStage;

/**
 * Stand-in for the Pangle/GroMore ad SDK (not served anywhere reachable): only the members that the adapters
 * call: the ad loader. A load answers its listener on the main thread: the ad, or an error when the SDK is
 * not initialized or the slot has no code id.
 */
public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** 0 when the slot can load, else the error code */
    private static int check(AdSlot slot) {
        if (!TTAdSdk.isInitSuccess()) {
            return TTAdSdk.ERROR_NOT_INITIALIZED;
        }
        return slot.getCodeId() == null || slot.getCodeId().isEmpty() ? TTAdSdk.ERROR_NO_AD : 0;
    }

    private static String message(int code) {
        return code == TTAdSdk.ERROR_NOT_INITIALIZED ? "sdk not initialized" : "no ad for this slot";
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdStage.post(() -> {
            int error = check(slot);
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot.getMediationAdSlot() != null)));
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdStage.post(() -> {
            int error = check(slot);
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        AdStage.post(() -> {
            int error = check(slot);
            if (error != 0) {
                listener.onSplashLoadFail(new CSJAdError(error, message(error)));
                return;
            }
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(new CSJSplashAd());
        });
    }

    /**
     * timeoutMs is ignored, so onTimeout never fires here, whereas the SDK reports a timeout when
     * loading runs past it.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        AdStage.post(() -> {
            int error = check(slot);
            if (error != 0) {
                listener.onError(error, message(error));
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context));
        });
    }
}
