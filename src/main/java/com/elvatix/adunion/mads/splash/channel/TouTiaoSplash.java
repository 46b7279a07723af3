/*
 * Fetches and shows a splash ad through the ByteDance open ad SDK for one ad position, using the
 * activity, container, position and listener wrapper fields from BaseSplash. loadAd first uses
 * reflection to confirm that the SDK's manager and native classes are present. A missing SDK
 * therefore reports a load failure rather than calling into absent classes. It then creates a
 * TTAdNative bound to the activity and requests the splash with an AdSlot built from the position
 * id. A loaded ad's view replaces everything in the container, and the SDK's show, click, skip and
 * time-over events map onto the wrapper's exposure, click and dismiss callbacks.
 */
package com.elvatix.adunion.mads.splash.channel;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.exception.AdUnionErrorCode;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.ReflectionUtils;

public class TouTiaoSplash extends BaseSplash {

    private static final String TAG = TouTiaoSplash.class.getSimpleName();

    private TTAdNative mTTAdNative = null;

    private static final String AD_CLASS_NAME = "com.bytedance.sdk.openadsdk.TTAdNative";
    private static final String MANAGER_CLASS_NAME = "com.bytedance.sdk.openadsdk.TTAdManager";

    @Override
    protected void loadAd() {
        // The manager class is checked first because TTAdSdk.getAdManager below is the first call
        // into the SDK.
        if (ReflectionUtils.isClassNotExists(MANAGER_CLASS_NAME)) {
            listenerWrapper.onSplashLoadFailed(AdUnionErrorCode.getAdLoadFailedMessage("Splash",
                    AdUnionErrorCode.getPlatformNoAd(MANAGER_CLASS_NAME)));
            return;
        }

        // The native class must also be present, because createAdNative returns it and the request
        // is made on it.
        if (ReflectionUtils.isClassNotExists(AD_CLASS_NAME)) {
            listenerWrapper.onSplashLoadFailed(AdUnionErrorCode.getAdLoadFailedMessage("Splash",
                    AdUnionErrorCode.getPlatformNoAd(AD_CLASS_NAME)));
            return;
        }

        //step1:初始化sdk
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //step2:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(activity);
        LogUtils.flog(TAG, "load unityId = " + adPosition.positionId);
        loadSplashAd(container, adPosition);
    }

    /**
     * The container is final because the SDK's load callback, which runs later, uses it to attach
     * the splash view.
     */
    private void loadSplashAd(final ViewGroup container, AdPosition adPosition) {
        //step3:创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPosition.positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                String log = AdUnionErrorCode.getAdLoadFailedMessage("Splash", code, message);
                LogUtils.flog(TAG, log);
                listenerWrapper.onSplashLoadFailed(log);
            }

            @Override
            public void onTimeout() {
                // A timeout is passed on as a dismissal rather than a load failure, so no failure
                // message reaches the wrapper in this case.
                listenerWrapper.onSplashDismissed();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad returns with no callback, so the wrapper hears nothing for this
                // request.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // Clearing the container first leaves the splash view as its only child, even when
                // the container already held content.
                container.removeAllViews();
                //把SplashView 添加到ViewGroup中
                container.addView(view);

                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listenerWrapper.onSplashClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listenerWrapper.onSplashExposure();
                    }

                    @Override
                    public void onAdSkip() {
                        listenerWrapper.onSplashDismissed();
                    }

                    // Both a skip and a natural end of the display time reach the wrapper as the
                    // same dismissal.
                    @Override
                    public void onAdTimeOver() {
                        listenerWrapper.onSplashDismissed();
                    }
                });
            }
        }, 3000);
    }
}
