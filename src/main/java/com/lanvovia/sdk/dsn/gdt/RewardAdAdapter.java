/*
 * Adapts one GDT rewarded video placement to DLGRewardAd. load and show log an event to Logger,
 * build a single RewardVideoAD on first use, and then drive that object. The SDK's callbacks
 * return through one anonymous RewardVideoADListener, which logs each event and forwards it to
 * whichever DLGRewardAdListener is current when it fires. mIsLoaded is the state shared between
 * callers and callbacks: load and show clear it, and onADLoad sets it. The SDK object is created
 * once and kept, so the Context given to the first load or show is the one it holds for the
 * adapter's lifetime.
 */
package com.lanvovia.sdk.dsn.gdt;

import android.app.Activity;
import android.content.Context;

import com.lanvovia.sdk.api.DLGRewardAd;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.spi.DLGRewardAdListener;
import com.lanvovia.sdk.support.AlLog;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

public class RewardAdAdapter extends DLGRewardAd {

    /**
     * Supplies the placement id used to build the SDK object and the orientation reported by
     * orientation().
     */
    private final MediaModel mMedia;
    private RewardVideoAD mRewardVideoAD;
    /**
     * True only between an onADLoad callback and the next load or show call.
     */
    private boolean mIsLoaded;
    /**
     * Read by every callback at the moment it fires, so a listener set after load still receives
     * later events.
     */
    private DLGRewardAdListener mListener;

    public RewardAdAdapter(Context context, MediaModel mediaModel) {
        this(context, mediaModel, null);
    }

    public RewardAdAdapter(Context context, MediaModel mediaModel, DLGRewardAdListener listener) {
        mListener = listener;
        mMedia = mediaModel;
    }

    @Override
    public void load(Context context) {
        AlLog.d("gdt Reward load");
        Logger.newAdEvent(this, mMedia)
                .load();
        // Builds the SDK object only on the first call; later loads reuse it and ask it to load
        // again.
        newAdObject(context);
        // Cleared before loadAD so that a true left over from an earlier load cannot make isLoaded
        // report the new request as ready before onADLoad arrives.
        mIsLoaded = false;
        mRewardVideoAD.loadAD();
    }

    @Override
    public boolean isLoaded() {
        // This stays false until onADLoad arrives. A new load or a show clears it again.
        if (mRewardVideoAD == null) {
            return false;
        }
        return mIsLoaded;
    }

    @Override
    public boolean hasShown() {
        // Before any load or show has built the SDK object, there is nothing to ask, so the answer
        // is false.
        if (mRewardVideoAD != null) {
            return mRewardVideoAD.hasShown();
        }
        return false;
    }

    @Override
    public void show(Activity activity) {
        AlLog.d("gdt reward show");
        Logger.newAdEvent(this, mMedia)
                .show();
        // If show comes before any load, this builds the SDK object with the activity as its
        // context; otherwise the existing object is reused.
        newAdObject(activity);
        // Showing uses up the loaded ad, so isLoaded reports false until another load completes.
        mIsLoaded = false;
        mRewardVideoAD.showAD(activity);
    }

    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public int orientation() {
        // Orientation always comes from the media model; setOrientation does not change it.
        return mMedia.mOrientation;
    }

    @Override
    public boolean isAutoOrientation() {
        return true;
    }

    @Override
    public void setListener(DLGRewardAdListener listener) {
        // Takes effect for the next callback, since the SDK listener reads the field rather than
        // holding its own copy.
        mListener = listener;
    }

    @Override
    public void destroy() {
    }

    private void newAdObject(Context context) {
        // Locked so that two concurrent load or show calls cannot both see null and build two SDK
        // objects.
        synchronized (this) {
            if (mRewardVideoAD == null) {
                mRewardVideoAD = new RewardVideoAD(context, mMedia.mPosId, new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        // 广告加载完成
                        AlLog.d("gdt Reward load success");
                        Logger.newAdEvent(RewardAdAdapter.this, mMedia)
                                .onLoad();
                        // Set before the listener is told, so a listener that calls isLoaded
                        // inside onLoad already sees true.
                        mIsLoaded = true;
                        if (mListener != null) {
                            mListener.onLoad();
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        // 广告缓存
                    }

                    @Override
                    public void onADShow() {
                        // 广告展示
                        AlLog.d("gdt reward show success");
                        Logger.newAdEvent(RewardAdAdapter.this, mMedia)
                                .onShow();
                        if (mListener != null) {
                            mListener.onShow();
                        }
                    }

                    @Override
                    public void onADExpose() {
                        // 广告曝光
                        Logger.newAdEvent(RewardAdAdapter.this, mMedia)
                                .onExposure();
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        // 激励视频广告奖励达到，可以发放奖励
                        AlLog.d("gdt Reward arrive");
                        // The reward goes only to the listener; no Logger event is written for it.
                        if (mListener != null) {
                            mListener.onRewardArrived();
                        }
                    }

                    @Override
                    public void onADClick() {
                        // 广告点击
                        AlLog.d("gdt Reward click");
                        Logger.newAdEvent(RewardAdAdapter.this, mMedia)
                                .onClick();
                        if (mListener != null) {
                            mListener.onClick();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // 视频播放完成
                        AlLog.d("gdt Reward complete");
                        if (mListener != null) {
                            mListener.onPlayEnd();
                        }
                    }

                    @Override
                    public void onADClose() {
                        // 广告关闭
                        AlLog.d("gdt Reward close");
                        if (mListener != null) {
                            mListener.onClose();
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                        // 广告流程出错
                        String errMsg = String.format(Locale.getDefault(),
                                "code=%d; msg=%s",
                                adError.getErrorCode(),
                                adError.getErrorMsg());
                        AlLog.d("gdt Reward play fail msg=" + errMsg);
                        Logger.newAdEvent(RewardAdAdapter.this, mMedia)
                                .onError(errMsg);
                        int dlgError;
                        // SDK code 5012 is passed on as ERROR_AD_EXPIRED; any other code, such as
                        // 6000, becomes ERROR_UNKNOWN. The raw code still appears in both message
                        // strings.
                        if (adError.getErrorCode() == 5012) {
                            dlgError = DLGSdk.ERROR_AD_EXPIRED;
                        } else {
                            dlgError = DLGSdk.ERROR_UNKNOWN;
                        }
                        if (mListener != null) {
                            // The listener's text uses "message=" while the Logger text above uses
                            // "msg=", so the two strings differ even though they carry the same
                            // code and message.
                            String msg = String.format(Locale.getDefault(),
                                    "code=%d; message=%s",
                                    adError.getErrorCode(),
                                    adError.getErrorMsg());
                            mListener.onError(DLGSdk.CH_GDT, dlgError, msg);
                        }
                    }
                });
            }
        }
    }
}
