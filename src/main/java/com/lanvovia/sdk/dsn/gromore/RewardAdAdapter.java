/*
 * Wraps a GroMore reward video ad behind the DLGRewardAd interface, reporting each step both to
 * the Logger event trail and to an optional DLGRewardAdListener. load() builds an AdSlot and
 * requests the ad asynchronously; LoadListener receives the result, stores the TTRewardVideoAd,
 * attaches the shared InteractionListener and marks the adapter loaded. show() only plays the ad
 * once that callback has run, otherwise it reports a render error. Playback events then come back
 * through InteractionListener, which sets the shown flag and forwards show, click, close,
 * completion, error and reward events to the listener.
 */
package com.lanvovia.sdk.dsn.gromore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.lanvovia.sdk.api.DLGRewardAd;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.basic.provider.ConfigProvider;
import com.lanvovia.sdk.spi.DLGRewardAdListener;
import com.lanvovia.sdk.support.AlLog;

import java.util.Locale;

public class RewardAdAdapter extends DLGRewardAd {
    private final MediaModel mMedia;
    private DLGRewardAdListener mListener;
    /**
     * Read by load() when it builds the slot, so setOrientation() only takes effect if called
     * before load().
     */
    private int mOrientation = ConfigProvider.orientation();
    private TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Set to true only in onRewardVideoAdLoad; nothing in this class clears it, and show() relies
     * on it to know mTTRewardVideoAd is non-null.
     */
    private boolean mIsLoaded = false;
    private boolean mIsShown = false;
    private TTAdNative mTTAdNative;
    /**
     * Both listener objects are created once per adapter and reused for every load and show.
     */
    private final LoadListener mLoadListener = new LoadListener();
    private final InteractionListener mInteractionListener = new InteractionListener();

    public RewardAdAdapter(Context context, MediaModel media, DLGRewardAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    public RewardAdAdapter(Context context, MediaModel media) {
        this(context, media, null);
    }

    @Override
    public void load(Context context) {
        // 记录广告事件
        Logger.newAdEvent(this, mMedia).load();
        // gromore广告位申请
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Requests exactly one ad for the media's position id, with the mediation slot muted at
        // volume 0.7.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(mMedia.mPosId)
                .setAdCount(1).setUserID("1234").setMediationAdSlot(
                        new MediationAdSlot.Builder().setMuted(true).setVolume(0.7f).build());
        // 0 表示自动方向，不设置；2 为横屏，其余为竖屏
        if (mOrientation != DLGSdk.ORIENTATION_UNSPECIFIED) {
            // Any specified value other than landscape maps to 1, so a portrait constant yields 1
            // and landscape yields 2.
            builder.setOrientation(mOrientation == DLGSdk.ORIENTATION_LANDSCAPE ? 2 : 1);
        }
        AdSlot adSlot = builder.build();
        // The outcome arrives later in mLoadListener; until onRewardVideoAdLoad runs, isLoaded()
        // stays false and show() fails.
        mTTAdNative.loadRewardVideoAd(adSlot, mLoadListener);
    }

    @Override
    public void show(Activity activity) {
        AlLog.d("gromore Reward show");
        Logger.newAdEvent(this, mMedia).show();
        // Calling show() before the load callback logs "show error" with code -1 and tells the
        // listener ERROR_AD_RENDER instead of playing.
        if (isLoaded()) {
            mTTRewardVideoAd.showRewardVideoAd(activity);
        } else {
            String msg = String.format(Locale.getDefault(), "广告展示失败, code=%d; msg=%s",
                    -1, "show error");
            Logger.newAdEvent(this, mMedia).onError(msg);
            if (mListener != null) {
                mListener.onError(DLGSdk.CH_GROMORE, DLGSdk.ERROR_AD_RENDER, "error render");
            }
        }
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
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public int orientation() {
        return mOrientation;
    }

    @Override
    public boolean isAutoOrientation() {
        return false;
    }

    @Override
    public void setListener(DLGRewardAdListener listener) {
        mListener = listener;
    }

    class LoadListener implements TTAdNative.RewardVideoAdListener {
        @Override
        public void onError(int code, String msg) {
            AlLog.d("gromore reward load  fail code = %d, msg = %s", code, msg);
            // The vendor code is kept only in the message, e.g. code 5 with msg "x" becomes
            // "code=5; msg=x", while the listener gets ERROR_UNKNOWN; the Logger trail is not told
            // of this failure.
            String errorMsg = String.format(Locale.getDefault(), "code=%d; msg=%s", code, msg);
            if (mListener != null) {
                mListener.onError(DLGSdk.CH_GROMORE, DLGSdk.ERROR_UNKNOWN, errorMsg);
            }
        }

        // 视频资源缓存到本地的回调
        @Override
        public void onRewardVideoCached() {
        }

        // 视频广告素材缓存完毕的回调
        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        }

        // 视频广告素材加载到，比如视频url等
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // The interaction listener is attached before the ad is stored, so every later show()
            // already routes playback events through this adapter.
            ttRewardVideoAd.setRewardAdInteractionListener(mInteractionListener);
            mTTRewardVideoAd = ttRewardVideoAd;
            mIsLoaded = true;
            AlLog.d("gromore Reward load success");
            Logger.newAdEvent(RewardAdAdapter.this, mMedia).onLoad();
            if (mListener != null) {
                mListener.onLoad();
            }
        }
    }

    private class InteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onAdShow() {
            AlLog.d("gromore Reward show success");
            // The first show callback is recorded as both a show and an exposure event.
            Logger.newAdEvent(RewardAdAdapter.this, mMedia).onShow().onExposure();
            // hasShown() turns true only here, when the SDK confirms display, not when show() is
            // called.
            mIsShown = true;
            if (mListener != null) {
                mListener.onShow();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            AlLog.d("gromore Reward click");
            Logger.newAdEvent(RewardAdAdapter.this, mMedia).onClick();
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onAdClose() {
            AlLog.d("gromore Reward close");
            if (mListener != null) {
                // Close is forwarded to the listener but not recorded in the Logger trail.
                mListener.onClose();
            }
        }

        // 视频播放完成回调
        @Override
        public void onVideoComplete() {
            AlLog.d("gromore Reward play complete");
            if (mListener != null) {
                mListener.onPlayEnd();
            }
        }

        // 视频播放失败回调
        @Override
        public void onVideoError() {
            AlLog.d("gromore Reward play error");
            String msg = String.format(Locale.getDefault(), "广告播放失败, code=%d; msg=%s",
                    -1, "onVideoError");
            Logger.newAdEvent(RewardAdAdapter.this, mMedia).onError(msg);
            if (mListener != null) {
                // A playback failure is reported with ERROR_AD_LOAD and code -1, although it
                // happens after a successful load.
                mListener.onError(DLGSdk.CH_GROMORE, DLGSdk.ERROR_AD_LOAD, msg);
            }
        }

        // 奖励验证回调
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }

        // 奖励发放回调
        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            AlLog.d("gromore Reward verify");
            if (mListener != null) {
                // Forwarded whether or not isRewardValid is true; the reward type and extra info
                // are not passed on.
                mListener.onRewardArrived();
            }
        }

        // 跳过视频回调
        @Override
        public void onSkippedVideo() {
            AlLog.d("gromore Reward skip video");
        }
    }
}
