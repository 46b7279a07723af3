/*
 * Adapts a Pangle banner express ad to the DLGBannerAd contract. loadAd creates one TTAdNative on
 * first use and requests a single 320x50 ad for the media's position id. On success it hands the
 * ad's view to the listener and starts rendering, then attaches interaction and dislike callbacks
 * that forward to whichever listener is current. Each stage is also recorded through Logger as an
 * event tied to this adapter and its MediaModel. Only the latest ad is kept, and release destroys
 * it.
 */
package com.lanvovia.sdk.dsn.pangle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanvovia.sdk.api.DLGBannerAd;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.spi.DLGBannerAdListener;
import com.lanvovia.sdk.support.AlLog;

import java.util.List;

/**
 * Pangle Banner广告适配器
 */
public class BannerAdAdapter extends DLGBannerAd {

    /** 配置信息 */
    private final MediaModel mMedia;

    /** 穿山甲广告对象 */
    private TTAdNative mTTAdNative;

    /** Banner广告对象 */
    private TTNativeExpressAd mExpressAd;

    /** 横幅 */
    private View mView;

    /** 广告监听器 */
    private DLGBannerAdListener mListener;

    /**
     * The context argument is not stored; the Activity later passed to loadAd is what creates the
     * loader. A listener can still be attached through setListener before loading.
     */
    public BannerAdAdapter(Context context, MediaModel media) {
        this(context, media, null);
    }

    public BannerAdAdapter(Context context, MediaModel media, DLGBannerAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    @Override
    public void release() {
        // Only the most recent ad is held here; any earlier ones were already destroyed when a
        // newer load replaced them.
        if (mExpressAd != null) {
            mExpressAd.destroy();
        }
    }

    /**
     * Builds the loader once from the first activity given to loadAd and reuses it afterwards; the
     * second check inside the lock keeps two concurrent first calls from each creating one.
     */
    private void newAdObject(Activity activity) {
        if (mTTAdNative != null) {
            return;
        }
        synchronized (this) {
            if (mTTAdNative == null) {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            }
        }
    }

    @Override
    public void setListener(DLGBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd(Activity activity) {
        AlLog.d("pangle banner load");
        Logger.newAdEvent(this, mMedia).load();

        newAdObject(activity);

        // Asks for exactly one ad, so only the first element of the result is ever used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMedia.mPosId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 50)// 期望模板广告view的size
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                AlLog.d("pangle banner fail code=%d msg=%s", code, msg);
                Logger.newAdEvent(BannerAdAdapter.this, mMedia).onError(msg);
                if (mListener != null) {
                    mListener.onError(DLGSdk.CH_PANGLE, code, msg);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The load is logged as successful before the list is checked, so an empty result
                // is recorded both as a load and as an ERROR_AD_EMPTY error.
                Logger.newAdEvent(BannerAdAdapter.this, mMedia).onLoad();
                // On an empty list the previous ad, if any, stays in place and no new callbacks
                // are bound.
                if (ads.size() <= 0) {
                    if (mListener != null) {
                        mListener.onError(DLGSdk.CH_PANGLE, DLGSdk.ERROR_AD_EMPTY, "Banner数据为空");
                    }
                    return;
                }

                AlLog.d("pangle banner load success");

                // A new load replaces the previous ad and view, destroying the old ad.
                if (mExpressAd != null) {
                    mExpressAd.destroy();
                }
                mExpressAd = ads.get(0);
                mView = mExpressAd.getExpressAdView();
                // The view reaches the listener before render() starts, so the host can place it;
                // with no listener the ad is neither logged as shown nor rendered, though its
                // callbacks are still bound below.
                if (mListener != null) {
                    Logger.newAdEvent(BannerAdAdapter.this, mMedia).show();
                    mListener.onLoad(mView);  // 获得横幅对象
                    mExpressAd.render();    // 渲染
                }
                // The activity captured from this loadAd call is the one the dislike dialog is
                // tied to.
                bindAdListener(activity, mExpressAd);
            }
        });
    }

    /**
     * The three flags live in this anonymous listener, so they start fresh for every newly loaded
     * ad: clicks, shows and render failures each reach the logger and listener at most once per
     * ad, while the debug line prints on every call.
     */
    private void bindAdListener(Activity activity, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            private boolean mHasError;
            private boolean mHasShown;
            private boolean mHasClicked;

            @Override
            public void onAdDismiss() {// 广告关闭
                AlLog.d("pangle banner close");
            }

            @Override
            public void onAdClicked(View view, int type) {
                AlLog.d("pangle banner click");
                if (!mHasClicked) {
                    mHasClicked = true;

                    Logger.newAdEvent(BannerAdAdapter.this, mMedia).onClick();
                    if (mListener != null) {
                        mListener.onClick();
                    }
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AlLog.d("pangle banner show success");
                if (!mHasShown) {
                    mHasShown = true;

                    Logger.newAdEvent(BannerAdAdapter.this, mMedia).onShow().onExposure();
                    if (mListener != null) {
                        mListener.onShow();
                    }
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AlLog.d("pangle banner render fail");
                if (!mHasError) {
                    mHasError = true;

                    // The network's own render message and code are replaced by the fixed
                    // ERROR_AD_RENDER code and text.
                    Logger.newAdEvent(BannerAdAdapter.this, mMedia).onError("渲染错误");
                    if (mListener != null) {
                        mListener.onError(DLGSdk.CH_PANGLE, DLGSdk.ERROR_AD_RENDER, "广告渲染失败");
                    }
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });

        bindDislike(activity, ad);
    }

    /**
     * Choosing any dislike reason is reported to the listener as a close; showing or cancelling
     * the dialog reports nothing.
     */
    private void bindDislike(Activity activity, TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (mListener != null) {
                    mListener.onClose();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
