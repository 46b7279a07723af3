/*
 * Adapts a Pangle reward video ad to the DLGRewardAd contract. load creates a TTAdNative on first
 * use, requests an ad for the media's position id and orientation, stores it and attaches one
 * shared InnerInteractionListener. That listener forwards show, click, close, playback and reward
 * events to the current listener. show plays the stored ad and then drops it, so each successful
 * load supports one showing. Every stage is also recorded through Logger as an event tied to this
 * adapter and its MediaModel.
 */
package com.lanvovia.sdk.dsn.pangle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanvovia.sdk.api.DLGRewardAd;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.spi.DLGRewardAdListener;
import com.lanvovia.sdk.support.AlLog;

import java.util.Locale;

/**
 * Pangle激励广告适配器
 */
public class RewardAdAdapter extends DLGRewardAd {

    /**
     * Supplies the position id and orientation for each request and is passed with this adapter to
     * every Logger event.
     */
    private final MediaModel mMedia;

    /** 穿山甲广告对象 */
    private TTAdNative mTTAdNative;

    /** 激励广告对象 */
    private TTRewardVideoAd mTTRewardVideo;

    /** 广告方向 */
    private int mOrientation;

    /** 是否已加载 */
    private boolean mIsLoaded;

    /** 是否已展示 */
    private boolean mIsShown;

    /** 广告监听器 */
    private DLGRewardAdListener mListener;

    /**
     * One instance serves every loaded ad, so its callbacks read the adapter's listener at the
     * moment they fire rather than one captured at load time.
     */
    private final TTRewardVideoAd.RewardAdInteractionListener
            mInnerInteractionListener = new InnerInteractionListener();

    /**
     * The context is not kept; load receives its own.
     */
    public RewardAdAdapter(Context context, MediaModel media,
                              DLGRewardAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    public RewardAdAdapter(Context context, MediaModel media) {
        this(context, media, null);
    }

    /**
     * Builds the loader once from the first context given to load; the second check inside the
     * lock keeps concurrent first calls from creating two.
     */
    private void newAdObject(Context context) {
        if (mTTAdNative != null) {
            return;
        }
        synchronized (this) {
            if (mTTAdNative == null) {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
            }
        }
    }

    @Override
    public void load(Context context) {
        AlLog.d("pangle reward load");
        Logger.newAdEvent(this, mMedia).load();

        newAdObject(context);

        // Uses a standard LOAD request with a 500 by 500 accepted size; the orientation is read
        // from the media config through orientation().
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMedia.mPosId)
                .setOrientation(orientation())
                .setAdLoadType(TTAdLoadType.LOAD)   // 设置拉取方式
                .setExpressViewAcceptedSize(500, 500)       // 期望模板广告view的size
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AlLog.d("pangle Reward load fail=%s", msg);
                // Only the log entry gets the combined code and message; the listener receives
                // them as separate arguments.
                String error = String.format(Locale.getDefault(),
                        "code=%d; msg=%s", code, msg);
                Logger.newAdEvent(RewardAdAdapter.this, mMedia).onError(error);
                if (mListener != null) {
                    mListener.onError(DLGSdk.CH_PANGLE, code, msg);
                }
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AlLog.d("pangle Reward load success");
                Logger.newAdEvent(RewardAdAdapter.this, mMedia).onLoad();
                // A new successful load simply replaces any unshown ad held before.
                mTTRewardVideo = ad;
                mTTRewardVideo.setRewardAdInteractionListener(mInnerInteractionListener);
                // show() clears it again with the ad reference.
                mIsLoaded = true;

                if (mListener != null) {
                    mListener.onLoad();
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isLoaded() {
        return mIsLoaded;
    }

    @Override
    public boolean hasShown() {
        return mIsShown;
    }

    @Override
    public void show(Activity activity) {
        AlLog.d("pangle reward show");
        // The show event is logged on every call, even when nothing is loaded and no ad plays.
        Logger.newAdEvent(this, mMedia).show();
        // Each loaded ad can be shown at most once. Once the reference is cleared, isLoaded() is
        // false and later calls only log until the next successful load.
        if (mIsLoaded && mTTRewardVideo != null) {
            mTTRewardVideo.showRewardVideoAd(activity);
            mTTRewardVideo = null;
            mIsLoaded = false;
        }
    }

    @Override
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public int orientation() {
        // Reads the value from the media config that load also uses.
        return mMedia.mOrientation;
    }

    @Override
    public boolean isAutoOrientation() {
        return false;
    }

    @Override
    public void setListener(DLGRewardAdListener listener) {
        mListener = listener;
    }

    private class InnerInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

        @Override
        public void onAdShow() {
            AlLog.d("pangle reward show success");
            Logger.newAdEvent(RewardAdAdapter.this, mMedia).onShow().onExposure();
            if (mListener != null) {
                mListener.onShow();
            }
            // Set only after the listener has heard onShow and never cleared, so hasShown stays
            // true across later loads.
            mIsShown = true;
        }

        @Override
        public void onAdVideoBarClick() {
            AlLog.d("pangle Reward click");
            Logger.newAdEvent(RewardAdAdapter.this, mMedia).onClick();
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onAdClose() {
            AlLog.d("pangle Reward close");
            if (mListener != null) {
                mListener.onClose();
            }
        }

        @Override
        public void onVideoComplete() {
            AlLog.d("pangle Reward play complete");
            if (mListener != null) {
                mListener.onPlayEnd();
            }
        }

        @Override
        public void onVideoError() {
            AlLog.d("pangle Reward play error");
            if (mListener != null) {
                // Playback failures reuse the render error code with a fixed message.
                mListener.onError(DLGSdk.CH_PANGLE, DLGSdk.ERROR_AD_RENDER, "视频播放失败");
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

        }

        /**
         * Only a reward that the network verified is forwarded.
         */
        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            // The reward type and extra data are not passed on; the listener only learns that a
            // valid reward arrived.
            if (isRewardValid && mListener != null) {
                mListener.onRewardArrived();
            }
        }

        @Override
        public void onSkippedVideo() {
            AlLog.d("pangle Reward skip");
        }
    }
}
