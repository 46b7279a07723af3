/*
 * Adapts a GroMore banner placement to DLGBannerAd. On its first call, loadAd builds a TTAdNative
 * and a one-ad AdSlot and requests a banner express ad. The load callback keeps the returned
 * TTNativeExpressAd, attaches the shared interaction and dislike listeners, and passes the ad's
 * view to the DLGBannerAdListener. Click, show, render-failure and dislike events return through
 * the two inner listener classes, which log to Logger and forward to whichever listener is
 * current. release destroys the kept ad.
 */
package com.lanvovia.sdk.dsn.gromore;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.lanvovia.sdk.api.DLGBannerAd;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.spi.DLGBannerAdListener;
import com.lanvovia.sdk.support.AlLog;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerAdAdapter extends DLGBannerAd {

    /**
     * Holds the ad from the last successful load; release destroys it.
     */
    private TTNativeExpressAd mTTNativeExpressAd;
    private TTAdNative mTTAdNative;
    private DLGBannerAdListener mListener;
    private final MediaModel mMedia;
    /**
     * Counts load errors over the adapter's lifetime so that only a limited number are written to
     * Logger.
     */
    private final AtomicInteger mErrorCount = new AtomicInteger(0);
    private static final int ERROR_MAX_COUNT = 6;
    /**
     * One instance each, shared by any ad the adapter keeps, so these listeners hold no per-ad
     * state.
     */
    private final InteractionListener mInteractionListener = new InteractionListener();
    private final DislikeListener mDislikeListener = new DislikeListener();

    public BannerAdAdapter(Context context, MediaModel mediaModel, DLGBannerAdListener listener) {
        mMedia = mediaModel;
        mListener = listener;
    }

    public BannerAdAdapter(Context context, MediaModel mediaModel) {
        this(context, mediaModel, null);
    }

    @Override
    public void setListener(DLGBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd(Activity activity) {
        AlLog.d("gromore banner load");
        // Request and display are logged together at load time; onAdShow logs the actual show and
        // exposure later.
        Logger.newAdEvent(this, mMedia)
                .load()
                .show();
        // newAdObject returns early once mTTAdNative exists, so only the first loadAd sends a
        // request; later calls log events but fetch nothing.
        newAdObject(activity);
    }

    @Override
    public void release() {
        // Nothing to destroy until a load has delivered an ad.
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
        }
    }

    private void newAdObject(Activity activity) {
        // mTTAdNative is assigned before the request goes out, so a second call made while the
        // first is still pending also skips the load.
        if (mTTAdNative == null) {
            TTAdManager manager = TTAdSdk.getAdManager();
            mTTAdNative = manager.createAdNative(activity);
            // Requests exactly one ad at a 320 by 50 accepted image size; the mediation slot
            // starts muted and allows a close button.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mMedia.mPosId)
                    .setAdCount(1)
                    .setImageAcceptedSize(320, 50)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setMuted(true)
                            .setVolume(0.7f)
                            .setAllowShowCloseBtn(true)
                            .setMediationNativeToBannerListener(new MediationNativeToBannerListener() {
                                @Override
                                public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo mediationAd) {
                                    // Defers to the default conversion of a mediated native ad
                                    // into a banner view.
                                    return super.getMediationBannerViewFromNativeAd(mediationAd);
                                }
                            })
                            .build())
                    .build();
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String msg) {
                    AlLog.d("gromore banner load fail");
                    // getAndIncrement returns the count before adding one, so counts 0 to 5 pass:
                    // the first six load errors are logged and the seventh onward are not, while
                    // the listener is told every time.
                    if (mErrorCount.getAndIncrement() < ERROR_MAX_COUNT) {
                        String errMsg = String.format(Locale.getDefault(),
                                "code=%d; msg=%s",
                                code,
                                msg);
                        Logger.newAdEvent(BannerAdAdapter.this, mMedia)
                                .onError(errMsg);
                    }
                    if (mListener != null) {
                        // The listener always gets ERROR_AD_LOAD and the SDK's message, whatever
                        // the SDK code was.
                        mListener.onError(DLGSdk.CH_GROMORE, DLGSdk.ERROR_AD_LOAD, msg);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    // An ad is taken only when a listener is set and the list holds at least one
                    // entry; otherwise the empty-result branch logs and reports ERROR_AD_EMPTY.
                    // Only the first entry is used, matching the ad count of one in the slot.
                    if (mListener != null && list.size() > 0) {
                        mTTNativeExpressAd = list.get(0);
                        mTTNativeExpressAd.setExpressInteractionListener(mInteractionListener);
                        // The dislike dialog is tied to the activity from the loadAd call that
                        // sent this request.
                        mTTNativeExpressAd.setDislikeCallback(activity, mDislikeListener);
                        View view = mTTNativeExpressAd.getExpressAdView();
                        // A null express view counts as a render failure rather than a load, so
                        // onLoad is never given a null view.
                        if (view != null) {
                            AlLog.d("gromore banner load success");
                            Logger.newAdEvent(BannerAdAdapter.this, mMedia)
                                    .onLoad();
                            mListener.onLoad(view);
                        } else {
                            AlLog.d("gromore banner render error");
                            String errMsg = String.format(Locale.getDefault(),
                                    "code=%d; msg=%s",
                                    DLGSdk.ERROR_AD_RENDER,
                                    "render error");
                            Logger.newAdEvent(BannerAdAdapter.this, mMedia)
                                    .onError(errMsg);
                            if (mListener != null) {
                                mListener.onError(DLGSdk.CH_GROMORE, DLGSdk.ERROR_AD_RENDER, "render error");
                            }
                        }
                    } else {
                        AlLog.d("gomore banner empty");
                        String errMsg = String.format(Locale.getDefault(),
                                "code=%d; msg=%s",
                                DLGSdk.ERROR_AD_EMPTY,
                                "banner empty");
                        Logger.newAdEvent(BannerAdAdapter.this, mMedia)
                                .onError(errMsg);
                        if (mListener != null) {
                            mListener.onError(DLGSdk.CH_GROMORE, DLGSdk.ERROR_AD_EMPTY, "banner empty");
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives interaction and render events from the kept express ad, logs them and forwards them
     * to the current listener.
     */
    class InteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

        @Override
        public void onAdClicked(View view, int type) {
            AlLog.d("gromore banner click");
            Logger.newAdEvent(BannerAdAdapter.this, mMedia)
                    .onClick();
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            AlLog.d("gromore banner exposure success");
            // A single SDK show event counts as both a show and an exposure in Logger.
            Logger.newAdEvent(BannerAdAdapter.this, mMedia)
                    .onShow()
                    .onExposure();
            if (mListener != null) {
                mListener.onShow();
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            AlLog.d("gromore banner render error");
            // The SDK's own code and message are replaced by ERROR_AD_RENDER and a fixed text,
            // both in Logger and for the listener.
            String errMsg = String.format(Locale.getDefault(),
                    "code=%d; msg=%s",
                    DLGSdk.ERROR_AD_RENDER,
                    "render error");
            Logger.newAdEvent(BannerAdAdapter.this, mMedia)
                    .onError(errMsg);
            if (mListener != null) {
                mListener.onError(DLGSdk.CH_GROMORE, DLGSdk.ERROR_AD_RENDER, "render error");
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {

        }
    }

    /**
     * Treats any reason chosen in the dislike dialog as a close of the banner; showing or
     * cancelling the dialog is ignored.
     */
    class DislikeListener implements TTAdDislike.DislikeInteractionCallback  {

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
    }
}
