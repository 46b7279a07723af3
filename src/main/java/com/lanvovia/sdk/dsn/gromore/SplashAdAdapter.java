/*
 * Loads and displays a GroMore splash ad in a single step behind the DLGSplashAd interface. show()
 * lazily creates the TTAdNative, builds an AdSlot and starts a load with a 4000 ms timeout,
 * handing a new LoadListener that weakly holds the activity and container. When rendering
 * succeeds, LoadListener attaches the shared InteractionListener and places the splash view into
 * the container; show, click and close then reach the listener through InteractionListener. Error
 * reports from load failure, render failure or a vanished activity or container all pass through
 * the shared mHasError flag, so after the first one later failures are not forwarded.
 */
package com.lanvovia.sdk.dsn.gromore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.api.DLGSplashAd;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.spi.DLGSplashAdListener;
import com.lanvovia.sdk.support.AlChecker;
import com.lanvovia.sdk.support.AlLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashAdAdapter extends DLGSplashAd {
    /**
     * Passed to loadSplashAd as the timeout in milliseconds.
     */
    private static final int TIMEOUT_MS = 4000;
    private final MediaModel mMedia;
    private TTAdNative mTTAdNative;
    /**
     * Zero means unset: the size is applied only when both dimensions are non-zero, so 1080 by 0
     * is ignored.
     */
    private int mImageAcceptWidth;
    private int mImageAcceptHeight;
    /**
     * Shared by every LoadListener this adapter creates and never cleared, so once one error is
     * forwarded, errors from later show() calls are not.
     */
    private final AtomicBoolean mHasError = new AtomicBoolean(false);
    private DLGSplashAdListener mListener;
    private final InteractionListener mInteractionListener = new InteractionListener();

    public SplashAdAdapter(Context context, MediaModel media, DLGSplashAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    public SplashAdAdapter(Context context, MediaModel media) {
        this(context, media, null);
    }

    @Override
    public void setImageAcceptSize(int width, int height) {
        mImageAcceptWidth = width;
        mImageAcceptHeight = height;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
        AlLog.d("gromore splash show");
        // 记录广告事件
        Logger.newAdEvent(this, mMedia).load().show();
        newAdObject(activity);
        // gromore广告位申请
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(mMedia.mPosId).setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(false).build());
        if (mImageAcceptWidth != 0 && mImageAcceptHeight != 0) {
            builder.setImageAcceptedSize(mImageAcceptWidth, mImageAcceptHeight);
        }
        AdSlot adSlot = builder.build();
        // Each call gets its own LoadListener bound to the activity and container passed in.
        mTTAdNative.loadSplashAd(adSlot, new LoadListener(activity, container), TIMEOUT_MS);
    }

    @Override
    public void setListener(DLGSplashAdListener listener) {
        mListener = listener;
    }

    private void newAdObject(Activity activity) {
        // Locking on the adapter makes concurrent show() calls create a single TTAdNative; later
        // calls reuse the one built from the first activity.
        synchronized (this) {
            if (mTTAdNative == null) {
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            }
        }
    }

    private class InteractionListener implements CSJSplashAd.SplashAdListener {
        @Override
        public void onSplashAdShow(CSJSplashAd splashAd) {
            AlLog.d("gromore splash show success");
            Logger.newAdEvent(SplashAdAdapter.this, mMedia).onShow().onExposure();
            if (mListener != null) {
                mListener.onShow();
            }
        }

        @Override
        public void onSplashAdClick(CSJSplashAd splashAd) {
            AlLog.d("gromore splash click");
            Logger.newAdEvent(SplashAdAdapter.this, mMedia).onClick();
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
            AlLog.d("gromore splash close");
            if (mListener != null) {
                mListener.onClose();
            }
        }
    }

    private class LoadListener implements TTAdNative.CSJSplashAdListener {
        /**
         * Weak references keep a pending load from holding the activity or container alive.
         */
        private final WeakReference<Activity> mActivityRef;
        private final WeakReference<ViewGroup> mContainerRef;

        public LoadListener(Activity activity, ViewGroup container) {
            mActivityRef = new WeakReference<>(activity);
            mContainerRef = new WeakReference<>(container);
        }

        @Override
        public void onSplashLoadSuccess() {
            AlLog.d("gromore splash load success");
            Logger.newAdEvent(SplashAdAdapter.this, mMedia).onLoad();
            if (mListener != null) {
                mListener.onLoad();
            }
        }

        @Override
        public void onSplashLoadFail(CSJAdError adError) {
            AlLog.d("gromore splash load error");
            Logger.newAdEvent(SplashAdAdapter.this, mMedia).onError("加载失败");
            if (mListener != null && !mHasError.get()) {
                mHasError.set(true);
                // Errors carry the media's own channel rather than a fixed GroMore channel
                // constant.
                mListener.onError(mMedia.mChannel, DLGSdk.ERROR_AD_LOAD,
                        adError.getMsg());
            }
        }

        @Override
        public void onSplashRenderSuccess(CSJSplashAd splashAd) {
            AlLog.d("gromore splash render success");
            // Attached before showSplashView so show and click callbacks for this view reach the
            // adapter.
            splashAd.setSplashAdListener(mInteractionListener);
            // The ad is shown only if the activity is still valid and the container still exists.
            // Otherwise it is not shown, and an error is reported unless one already was.
            if (!AlChecker.isActivityValid(mActivityRef.get())) {
                if (!mHasError.getAndSet(true) && mListener != null) {
                    mListener.onError(mMedia.mChannel, DLGSdk.ERROR_AD_RENDER, "活动页不可用");
                }
                return;
            }
            // The container is fetched once into a local so it cannot be collected between the
            // null check and its use.
            ViewGroup container = mContainerRef.get();
            if (container == null) {
                if (!mHasError.getAndSet(true) && mListener != null) {
                    mListener.onError(mMedia.mChannel, DLGSdk.ERROR_AD_RENDER, "视图容器不可用");
                }
                return;
            }
            // Existing children are removed so the splash view is the only view in the container.
            container.removeAllViews();
            splashAd.showSplashView(container);
        }

        @Override
        public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError adError) {
            AlLog.d("gromore splash render error");
            Logger.newAdEvent(SplashAdAdapter.this, mMedia).onError("渲染错误");
            // Render failures are logged every time, but only reach the listener if no earlier
            // error was forwarded.
            if (mListener != null && !mHasError.get()) {
                mHasError.set(true);
                mListener.onError(mMedia.mChannel, DLGSdk.ERROR_AD_RENDER,
                        adError.getMsg());
            }
        }
    }
}
