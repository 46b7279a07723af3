/*
 * Runs a banner load down a waterfall of media for one position and shows the first success inside
 * a FrameLayout it owns. execute checks the activity, then executeWaterfall polls the next media
 * and, in a task posted to AlHandler, creates a banner, releases the banner it replaces and loads
 * the new one with InterceptListener. On errors that listener moves to the next media until one
 * loads, rebuilds the waterfall on render errors up to a limit, and otherwise gives up and reports
 * to the caller's listener. The activity is held only weakly.
 */
package com.lanvovia.sdk.main.quick;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvovia.sdk.api.DLGBannerAd;
import com.lanvovia.sdk.api.DLGPos;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.main.AdManager;
import com.lanvovia.sdk.main.MediaFactor;
import com.lanvovia.sdk.spi.DLGBannerAdListener;
import com.lanvovia.sdk.spi.DLGBannerQuickAdListener;
import com.lanvovia.sdk.support.AlChecker;
import com.lanvovia.sdk.support.AlHandler;
import com.lanvovia.sdk.support.AlLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class BannerQuickAd implements IQuickAd {

    /**
     * Because the check is incrementAndGet < 3, the first two render errors rebuild and retry, and
     * the third is reported.
     */
    private static final int MAX_RENDER_ERROR_COUNTER = 3;

    private final DLGPos mPos;
    private final Queue<MediaModel> mQueue;
    private final List<MediaModel> mMediaHistory = new ArrayList<>();
    private final AtomicReference<DLGBannerAd> mLoadAdRef = new AtomicReference<>();
    private final AtomicReference<MediaModel> mLoadMediaRef = new AtomicReference<>();
    private final AtomicBoolean mIsLoaded = new AtomicBoolean();
    /**
     * Makes loadFlow log only for the first banner created, not for each waterfall step.
     */
    private final AtomicBoolean mIsFirstLoad = new AtomicBoolean(true);
    private final AtomicInteger mRenderErrorCounter = new AtomicInteger(0);
    private final WeakReference<Activity> mActivityRef;
    private final DLGBannerQuickAdListener mQListener;
    /**
     * The same container is handed to every onLoad, and its child is swapped for each new banner
     * view.
     */
    private final ViewGroup mAdViewGroup;

    BannerQuickAd(Activity activity, DLGPos pos, DLGBannerQuickAdListener qListener) {
        this.mPos = pos;
        this.mQListener = qListener;
        this.mActivityRef = new WeakReference<>(activity);
        this.mQueue = MediaFactor.createWaterfallQueue(pos.id());
        this.mAdViewGroup = new FrameLayout(activity);
    }

    @Override
    public void execute() {
        AlLog.d("quick ad tryExecute [banner]");
        if (!AlChecker.isActivityValid(mActivityRef.get())) {
            if (mQListener != null) {
                mQListener.onError(DLGSdk.ERROR_RUNTIME_ACTIVITY, "invalid activity");
            }
            return;
        }
        executeWaterfall();
    }

    @Override
    public void destroy() {
        // Only the current banner needs releasing here, because earlier ones are released as they
        // are replaced.
        if (mLoadAdRef.get() != null) mLoadAdRef.get().release();
    }

    private void executeWaterfall() {
        if (mQueue.isEmpty()) {
            if (mQListener != null) {
                mQListener.onError(DLGSdk.ERROR_AD_EMPTY, "error ad empty");
            }
            return;
        }
        final MediaModel media = mQueue.poll();
        if (media != null) {
            // Set before this media is added, so it lists only earlier attempts: the third media
            // tried gets two entries.
            media.flowHistory = history();
            mMediaHistory.add(media);
        }
        // If the activity is gone by the time the task runs, nothing loads and no listener
        // callback is made.
        AlHandler.post(() -> {
            if (AlChecker.isActivityValid(mActivityRef.get())) {
                try {
                    DLGBannerAd bannerAd = AdManager.createBanner(mActivityRef.get(), media);
                    mLoadMediaRef.set(media);
                    DLGBannerAd oldBannerAd = mLoadAdRef.getAndSet(bannerAd);
                    if (oldBannerAd != null) oldBannerAd.release();
                    if (mIsFirstLoad.get()) {
                        mIsFirstLoad.set(false);
                        Logger.newAdEvent(bannerAd, media).loadFlow();
                    }
                    bannerAd.setListener(new InterceptListener());
                    bannerAd.loadAd(mActivityRef.get());
                } catch (Throwable e) {
                    executeWaterfall();
                }
            }
        });
    }

    /**
     * One "c#channel,p#posId;" entry per media tried, in order: two attempts give
     * "c#1,p#a;c#2,p#b;".
     */
    public String history() {
        StringBuilder sb = new StringBuilder();
        for (MediaModel m : mMediaHistory) {
            sb.append(String.format(Locale.getDefault(), "c#%d,p#%s;", m.mChannel, m.mPosId));
        }
        return sb.toString();
    }


    class InterceptListener implements DLGBannerAdListener {
        @Override
        public void onError(int ch, int code, String message) {
            AlLog.d("waterfall intercept error ch=%d msg=%s [banner]", ch, message);
            // Before any banner has loaded, an error just moves on while media remain.
            if (!mIsLoaded.get() && !mQueue.isEmpty()) {
                executeWaterfall();
            } else if (code == DLGSdk.ERROR_AD_RENDER && mRenderErrorCounter.incrementAndGet() < MAX_RENDER_ERROR_COUNTER) {
                mQueue.clear();
                mQueue.addAll(MediaFactor.createWaterfallQueue(mPos.id()));
                mIsLoaded.set(false);
                executeWaterfall();
            } else {
                // Giving up releases the current banner before the caller's listener is told.
                destroy();
                if (mQListener != null) mQListener.onError(code, message);
            }
        }

        @Override
        public void onLoad(View view) {
            Logger.newAdEvent(mLoadAdRef.get(), mLoadMediaRef.get()).onLoadFlow();
            mIsLoaded.set(true);
            // The previous banner's view is removed first, so the container shows only the latest
            // one.
            mAdViewGroup.removeAllViews();
            mAdViewGroup.addView(view);
            if (mQListener != null) mQListener.onLoad(mAdViewGroup);
        }

        @Override
        public void onClick() {
            if (mQListener != null) mQListener.onClick();
        }

        @Override
        public void onClose() {
            if (mQListener != null) mQListener.onClose();
        }

        @Override
        public void onShow() {
            if (mQListener != null) mQListener.onShow();
        }
    }
}
