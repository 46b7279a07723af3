package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import adsim.AdStage;

/**
 * Stand-in for the Kwad ad SDK (not served anywhere reachable): only the members that the adapters call: the
 * ad loader. A load answers its listener on the main thread: the ad, or an error when the SDK is not
 * initialized or the slot is 0.
 */
public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    KsLoadManager() {
    }

    /** 0 when the scene can load, else the error code */
    private static int check(KsScene scene) {
        if (!KsAdSDK.isInited()) {
            return KsAdSDK.ERROR_NOT_INITIALIZED;
        }
        return scene.getPosId() <= 0 ? KsAdSDK.ERROR_NO_AD : 0;
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdStage.post(() -> {
            int error = check(scene);
            if (error != 0) {
                listener.onError(error, error == KsAdSDK.ERROR_NO_AD ? "no ad" : "sdk not initialized");
                return;
            }
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd());
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdStage.post(() -> {
            int error = check(scene);
            if (error != 0) {
                listener.onError(error, error == KsAdSDK.ERROR_NO_AD ? "no ad" : "sdk not initialized");
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }
}
