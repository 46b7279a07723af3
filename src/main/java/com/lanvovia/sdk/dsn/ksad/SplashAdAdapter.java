/*
 * Loads and displays a KsAdSDK splash ad in one step. show parses the placement ID, requests the
 * ad, and hands a LoadListener the activity and container. When the ad arrives, LoadListener
 * checks that both are still usable and puts the ad view into the container. The view uses the
 * shared InteractionListener, which maps click, show, error, timeout and skip events to the
 * DLGSplashAdListener and Logger. The listener is read at each event, so setListener affects
 * events that follow, and a null listener drops them.
 */
package com.lanvovia.sdk.dsn.ksad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.api.DLGSplashAd;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.spi.DLGSplashAdListener;
import com.lanvovia.sdk.support.AlChecker;
import com.lanvovia.sdk.support.AlLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.SplashAdExtraData;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class SplashAdAdapter extends DLGSplashAd {
    /**
     * One instance serves every view this adapter creates, since it holds no per-load state.
     */
    private final InteractionListener mInteractionListener = new InteractionListener();
    private final MediaModel mMedia;
    private DLGSplashAdListener mListener;

    public SplashAdAdapter(final Context context,
                           final MediaModel media) {
        this(context, media, null);
    }

    public SplashAdAdapter(final Context context,
                           final MediaModel media,
                           final DLGSplashAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    /**
     * Image size hints are ignored; the ad view is always sized to fill the container.
     */
    @Override
    public void setImageAcceptSize(int width, int height) {
    }

    @Override
    public void setListener(DLGSplashAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(final Activity activity, final ViewGroup container) {
        AlLog.d("ksad splash show");
        // Load and show are logged together because this method covers both stages.
        Logger.newAdEvent(this, mMedia).load().show();

        long adPosId;
        try {
            adPosId = Long.parseLong(mMedia.mPosId);
        } catch (NumberFormatException e) {
            if (mListener != null) {
                mListener.onError(DLGSdk.CH_KSAD, DLGSdk.ERROR_AD_INVALID, "广告位ID不合法");
            }
            return;
        }

        SplashAdExtraData extraData = new SplashAdExtraData();
        extraData.setDisableShakeStatus(true);

        KsScene scene = new KsScene.Builder(adPosId)
                .setSplashExtraData(extraData)
                .build();

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new LoadListener(activity, container));
    }

    private class LoadListener implements KsLoadManager.SplashScreenAdListener {
        /**
         * Weak references keep a pending request from holding the activity and container alive; a
         * cleared reference is reported as a render error once the ad arrives.
         */
        private final WeakReference<Activity> mActivityRef;
        private final WeakReference<ViewGroup> mContainerRef;

        private LoadListener(final Activity activity,
                             final ViewGroup container) {
            mActivityRef = new WeakReference<>(activity);
            mContainerRef = new WeakReference<>(container);
        }

        @Override
        public void onError(int code, String msg) {
            if (mListener != null) {
                String errMsg = String.format(Locale.getDefault(), "code=%d; msg=%s", code, msg);
                // Load failures carry the media model's channel and ERROR_AD_LOAD, whereas an
                // invalid placement ID in show is reported under CH_KSAD.
                mListener.onError(mMedia.mChannel, DLGSdk.ERROR_AD_LOAD, errMsg);
            }
        }

        @Override
        public void onRequestResult(int adNumber) {
        }

        @Override
        public void onSplashScreenAdLoad(final KsSplashScreenAd splashScreenAd) {
            AlLog.d("ksad splash load success");
            Logger.newAdEvent(SplashAdAdapter.this, mMedia).onLoad();
            // onLoad fires before the container, activity and ad checks, so a listener can receive
            // onLoad followed by onError for the same request.
            if (mListener != null) {
                mListener.onLoad();
            }

            // Checks run in the order container, activity, ad, and only the first failure is
            // reported.
            if (mContainerRef.get() == null) {
                if (mListener != null) {
                    mListener.onError(mMedia.mChannel, DLGSdk.ERROR_AD_RENDER, "视图容器不可用");
                }
                return;
            }

            if (!AlChecker.isActivityValid(mActivityRef.get())) {
                if (mListener != null) {
                    mListener.onError(mMedia.mChannel, DLGSdk.ERROR_AD_RENDER, "活动页不可用");
                }
                return;
            }

            if (splashScreenAd == null) {
                if (mListener != null) {
                    mListener.onError(mMedia.mChannel, DLGSdk.ERROR_AD_EMPTY, "广告数据为空");
                }
                return;
            }

            // The view is created with the shared InteractionListener, which then drives onShow,
            // onClick and onClose.
            View view = splashScreenAd.getView(mActivityRef.get(), mInteractionListener);
            ViewGroup container = mContainerRef.get();
            // Existing children are removed so the ad replaces whatever the container held.
            container.removeAllViews();
            // Full-size layout params make the ad fill the container whatever its size.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);
        }
    }

    private class InteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
        @Override
        public void onAdClicked() {
            AlLog.d("ksad splash click");
            Logger.newAdEvent(SplashAdAdapter.this, mMedia).onClick();
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onAdShowError(int code, String msg) {
            // The SDK code and message go only to the log and Logger; the listener gets a fixed
            // render-failure message.
            AlLog.d("ksad show error code = %d, msg = %s", code, msg);
            String errMsg = String.format(Locale.getDefault(), "code=%d; msg=%s", code, msg);
            Logger.newAdEvent(SplashAdAdapter.this, mMedia).onError(errMsg);
            if (mListener != null) {
                mListener.onError(mMedia.mChannel, DLGSdk.ERROR_AD_RENDER, "闪屏展示失败");
            }
        }

        @Override
        public void onAdShowStart() {
            AlLog.d("ksad splash show success");
            Logger.newAdEvent(SplashAdAdapter.this, mMedia).onShow();
            if (mListener != null) {
                mListener.onShow();
            }
        }

        /**
         * The countdown ran out: forwarded as onTimeOver, then onClose as a skip is.
         */
        @Override
        public void onAdShowEnd() {
            AlLog.d("ksad splash time over");
            if (mListener != null) {
                mListener.onTimeOver();
                mListener.onClose();
            }
        }

        @Override
        public void onSkippedAd() {
            // A user skip gives onClose alone, without onTimeOver, which lets the listener tell
            // the two apart.
            AlLog.d("ksad splash close");
            if (mListener != null) {
                mListener.onClose();
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }

        @Override
        public void onDownloadTipsDialogCancel() {
        }
    }
}
