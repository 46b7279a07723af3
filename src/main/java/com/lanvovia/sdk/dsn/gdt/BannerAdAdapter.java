/*
 * Adapts a GDT UnifiedBannerView to the SDK's banner interface. loadAd logs load and show events,
 * creates the banner view on first use through newAdObject, and starts the GDT load. The GDT
 * callbacks then log through Logger and forward load, show, click, close and error to the current
 * DLGBannerAdListener. The view and its callback object stay for the adapter's lifetime, so later
 * loads reuse them.
 */
package com.lanvovia.sdk.dsn.gdt;

import android.app.Activity;
import android.content.Context;

import com.lanvovia.sdk.api.DLGBannerAd;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.spi.DLGBannerAdListener;
import com.lanvovia.sdk.support.AlLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAdAdapter extends DLGBannerAd {
    private final MediaModel mMedia;
    private DLGBannerAdListener mListener;

    /**
     * 标记当前广告对象是否已经调用过DLGBannerAdListener#onError()方法。
     */
    private final AtomicBoolean mOnceCallError = new AtomicBoolean(false);

    /**
     * 广点通广告对象
     */
    private UnifiedBannerView mUnifiedBannerView;

    public BannerAdAdapter(Context context, MediaModel media) {
        this(context, media, null);
    }

    /**
     * The context argument is unused; the banner view is built from the activity passed to loadAd.
     */
    public BannerAdAdapter(Context context, MediaModel media, DLGBannerAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    private void newAdObject(Context context) {
        // The lock makes the null check and the creation one step, so concurrent loads build at
        // most one banner view. The context must be an Activity, or the cast throws
        // ClassCastException.
        synchronized (this) {
            if (mUnifiedBannerView == null) {
                mUnifiedBannerView = new UnifiedBannerView((Activity) context, mMedia.mPosId, new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // getAndSet lets only the first no-ad report through for this adapter's
                        // whole life. The flag is never cleared, so a later failed load reaches
                        // neither Logger nor the listener.
                        if (mOnceCallError.getAndSet(true)) return;

                        AlLog.d("gdt banner empty");
                        // For example, code 12 with message "none" becomes "code=12; msg=none" for
                        // Logger, while the listener gets only "none".
                        String errMsg = String.format(Locale.getDefault(),
                                "code=%d; msg=%s", adError.getErrorCode(), adError.getErrorMsg());
                        Logger.newAdEvent(BannerAdAdapter.this, mMedia).onError(errMsg);

                        if (mListener == null) return;
                        mListener.onError(DLGSdk.CH_GDT, DLGSdk.ERROR_AD_EMPTY, adError.getErrorMsg());
                    }

                    @Override
                    public void onADReceive() {
                        AlLog.d("gdt banner load success");
                        Logger.newAdEvent(BannerAdAdapter.this, mMedia).onLoad();
                        if (mListener == null) return;
                        // The listener receives the GDT banner view itself as the loaded ad.
                        mListener.onLoad(mUnifiedBannerView);
                    }

                    @Override
                    public void onADExposure() {
                        AlLog.d("gdt banner exposure success");
                        // Exposure is logged as both a show event and an exposure event.
                        Logger.newAdEvent(BannerAdAdapter.this, mMedia).onShow().onExposure();
                        if (mListener == null) return;
                        mListener.onShow();
                    }

                    @Override
                    public void onADClosed() {
                        AlLog.d("gdt banner close");
                        if (mListener == null) return;
                        mListener.onClose();
                    }

                    @Override
                    public void onADClicked() {
                        AlLog.d("gdt banner click");
                        Logger.newAdEvent(BannerAdAdapter.this, mMedia).onClick();
                        if (mListener == null) return;
                        mListener.onClick();
                    }

                    @Override
                    public void onADLeftApplication() {

                    }
                });
            }
        }
    }


    @Override
    public void setListener(DLGBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd(Activity activity) {
        AlLog.d("gdt banner load");
        Logger.newAdEvent(this, mMedia).load().show();
        // Must run before loadAD, which is called on the field this creates.
        newAdObject(activity);
        mUnifiedBannerView.loadAD();
    }

    @Override
    public void release() {
        // The field is not cleared, so a later loadAd reuses the destroyed view.
        if (mUnifiedBannerView != null) mUnifiedBannerView.destroy();
    }
}
