/*
 * Wraps one KsAdSDK rewarded video behind the DLGRewardAd interface. load parses the placement ID,
 * requests ads and keeps the first one returned. bindInteractionListener then attaches callbacks
 * that turn playback, click, close and reward events into listener calls and Logger events. show
 * can play an ad only after a load has delivered one, and the loaded and shown flags are set from
 * SDK callbacks. setListener can swap the listener at any time; each callback reads it afresh, and
 * a null listener means the event is dropped.
 */
package com.lanvovia.sdk.dsn.ksad;

import android.app.Activity;
import android.content.Context;

import com.lanvovia.sdk.api.DLGRewardAd;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.spi.DLGRewardAdListener;
import com.lanvovia.sdk.support.AlLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Locale;

public class RewardAdAdapter extends DLGRewardAd {
    private final MediaModel mMedia;
    private DLGRewardAdListener mListener;
    private KsRewardVideoAd mKsRewardVideoAd;
    /**
     * Becomes true only after a non-empty load result and is never cleared in this class.
     */
    private boolean mIsLoaded;
    /**
     * Set when the SDK reports playback start, not when show is called, so a show with no ad
     * leaves it false.
     */
    private boolean mIsShown;
    private int mOrientation;
    /**
     * Keeps the reward from being reported twice, since both onRewardVerify and onRewardStepVerify
     * report it.
     */
    private volatile boolean mRewardArrived;

    public RewardAdAdapter(final Context context,
                           final MediaModel media) {
        this(context, media, null);
    }

    public RewardAdAdapter(final Context context,
                           final MediaModel media,
                           final DLGRewardAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    @Override
    public void load(final Context context) {
        AlLog.d("ks reward load");
        Logger.newAdEvent(this, mMedia).load();

        // The placement ID arrives as text; a value such as "12ab" fails parsing and is reported
        // as ERROR_AD_INVALID before any request is made.
        long adPosId;
        try {
            adPosId = Long.parseLong(mMedia.mPosId);
        } catch (NumberFormatException e) {
            if (mListener != null) {
                mListener.onError(DLGSdk.CH_KSAD, DLGSdk.ERROR_AD_INVALID, "广告位ID不合法");
            }
            return;
        }

        KsScene scene = new KsScene.Builder(adPosId)
                .screenOrientation(orientation())
                .build();

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Without a load manager the method returns with no listener call, so the caller gets
        // neither onLoad nor onError.
        if (loadManager == null) {
            return;
        }

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AlLog.d("ks reward load  fail code = %d, msg = %s", code, msg);
                String errMsg = String.format(Locale.getDefault(), "code=%d; msg=%s", code, msg);
                Logger.newAdEvent(RewardAdAdapter.this, mMedia).onError(errMsg);
                if (mListener != null) {
                    mListener.onError(DLGSdk.CH_KSAD, DLGSdk.ERROR_UNKNOWN,
                            String.format(Locale.getDefault(), "code=%d;msg=%s", code, msg));
                }
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // A null or empty list is reported as ERROR_AD_EMPTY and leaves mIsLoaded false.
                if (list == null || list.isEmpty()) {
                    AlLog.d("ks reward load empty");
                    Logger.newAdEvent(RewardAdAdapter.this, mMedia).onError("广告数据为空");
                    if (mListener != null) {
                        mListener.onError(DLGSdk.CH_KSAD, DLGSdk.ERROR_AD_EMPTY, "广告返回数据为空");
                    }
                    return;
                }

                // Only the first ad is kept; callbacks are bound before onLoad, so a show
                // triggered from onLoad already has the interaction listener attached.
                mKsRewardVideoAd = list.get(0);
                bindInteractionListener();
                Logger.newAdEvent(RewardAdAdapter.this, mMedia).onLoad();
                AlLog.d("ks reward load success");
                mIsLoaded = true;
                if (mListener != null) {
                    mListener.onLoad();
                }
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
            }
        });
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
    public void destroy() {
    }

    @Override
    public void show(final Activity activity) {
        Logger.newAdEvent(this, mMedia).show();
        AlLog.d("ks reward show");
        // Before a successful load there is no ad, so the call only logs and no error reaches the
        // listener.
        if (mKsRewardVideoAd != null) {
            mKsRewardVideoAd.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
        }
    }

    @Override
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public int orientation() {
        // The scene orientation comes from the media model, not from the value passed to
        // setOrientation.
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

    private void bindInteractionListener() {
        if (mKsRewardVideoAd == null) {
            return;
        }

        // The listener is attached to the ad object itself; a later successful load binds a fresh
        // listener to the new ad.
        mKsRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AlLog.d("ks reward click");
                Logger.newAdEvent(RewardAdAdapter.this, mMedia).onClick();
                if (mListener != null) {
                    mListener.onClick();
                }
            }

            @Override
            public void onPageDismiss() {
                AlLog.d("ks reward close");
                if (mListener != null) {
                    mListener.onClose();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                AlLog.d("ks reward play fail");
                if (mListener != null) {
                    mListener.onError(DLGSdk.CH_KSAD, DLGSdk.ERROR_AD_RENDER, "广告播放失败");
                }
            }

            @Override
            public void onVideoPlayEnd() {
                AlLog.d("ks reward completed");
                if (mListener != null) {
                    mListener.onPlayEnd();
                }
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                AlLog.d("ks reward skip");
            }

            @Override
            public void onVideoPlayStart() {
                AlLog.d("ks reward show success");
                Logger.newAdEvent(RewardAdAdapter.this, mMedia).onShow().onExposure();
                mIsShown = true;
                if (mListener != null) {
                    mListener.onShow();
                }
            }

            @Override
            public void onRewardVerify() {
                AlLog.d("ks reward verify");
                // The flag is set only once a listener has received the reward, so if none is
                // attached, a later verify callback can still deliver it to a listener set
                // afterwards.
                if (mListener != null && !mRewardArrived) {
                    mListener.onRewardArrived();
                    mRewardArrived = true;
                }
            }

            @Override
            public void onRewardStepVerify(final int verifyStep, final int totalStepCount) {
                AlLog.d("ks reward step verify");
                if (mListener != null && !mRewardArrived) {
                    mListener.onRewardArrived();
                    mRewardArrived = true;
                }
            }

            @Override
            public void onExtraRewardVerify(int extraRewardType) {
                AlLog.d("ks reward  extra verify");
            }
        });
    }
}
