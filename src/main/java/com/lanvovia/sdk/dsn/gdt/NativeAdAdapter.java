/*
 * Adapts GDT NativeExpressAD to the SDK's native ad interface. Each load checks the GDT
 * initializer, builds a new NativeExpressAD with the size from setAdSize, and requests num ads.
 * Loaded GDT views are wrapped in NativeAdViewAdapter and remembered in mAdsMap, so the per-view
 * render, exposure, click and close callbacks hand the caller the same wrapper it got in onLoad.
 * Most callbacks log through Logger before reaching the listener.
 */
package com.lanvovia.sdk.dsn.gdt;

import android.content.Context;

import com.lanvovia.sdk.api.DLGNativeAd;
import com.lanvovia.sdk.api.DLGNativeAdView;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.core.InitializerSingleton;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.spi.DLGNativeAdListener;
import com.lanvovia.sdk.support.AlLog;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdAdapter extends DLGNativeAd {
    /**
     * These defaults go to ADSize unchanged when setAdSize is never called.
     */
    private int width = -1;
    private int height = -2;
    private final MediaModel mMedia;
    private DLGNativeAdListener mListener;
    private NativeExpressAD mNativeExpressAd;
    /**
     * Maps each GDT view to its wrapper; entries are added in onADLoaded across all loads of this
     * adapter.
     */
    private final Map<NativeExpressADView, DLGNativeAdView> mAdsMap = new HashMap<>();

    public NativeAdAdapter(Context context, MediaModel media) {
        this(context, media, null);
    }

    public NativeAdAdapter(Context context, MediaModel media, DLGNativeAdListener listener) {
        mMedia = media;
        mListener = listener;
    }

    @Override
    public void setListener(DLGNativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void load(Context context, int num) {

        AlLog.d("gdt native load");
        Logger.newAdEvent(this, mMedia).load().show();
        try {
            // If the GDT initializer has not run, or looking it up throws, load returns silently.
            // No ad is requested and the listener hears nothing, though the load event was already
            // logged above.
            com.lanvovia.sdk.basic.core.InitializerAdapter initializerAdapter = InitializerSingleton.getInstance(InitializerAdapter.class);
            if (!initializerAdapter.isInited()) {
                return;
            }
        } catch (Throwable e) {
            return;
        }

        // The size is read here, so setAdSize affects only loads started after it.
        ADSize adSize = new ADSize(width, height);
        // Each load replaces the previous NativeExpressAD; the callback captures the context for
        // building wrappers.
        mNativeExpressAd = new NativeExpressAD(context, adSize, mMedia.mPosId, new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                AlLog.d("gdt native empty");
                // Logger gets a fixed message, while the listener gets GDT's own error message.
                Logger.newAdEvent(NativeAdAdapter.this, mMedia).onError("广告数据为空");
                if (mListener == null) return;
                mListener.onError(DLGSdk.CH_GDT, DLGSdk.ERROR_AD_EMPTY, adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                AlLog.d("gdt native load success");
                Logger.newAdEvent(NativeAdAdapter.this, mMedia).onLoad();
                if (mListener == null) return;
                List<DLGNativeAdView> adsList = new ArrayList<>();
                for (NativeExpressADView ad : ads) {
                    //在render之前
                    NativeAdViewAdapter adView = new NativeAdViewAdapter(context, ad);
                    // Stored before onLoad is delivered, so the later render, exposure, click and
                    // close callbacks for this view find the wrapper the caller holds.
                    mAdsMap.put(ad, adView);
                    adsList.add(adView);
                }
                mListener.onLoad(adsList);
            }

            @Override
            public void onRenderFail(NativeExpressADView ad) {
                AlLog.d("gdt native render fail");
                Logger.newAdEvent(NativeAdAdapter.this, mMedia).onError("广告渲染失败");
                if (mListener == null) return;
                // Render failure reports ERROR_AD_RENDER without saying which view failed.
                mListener.onError(DLGSdk.CH_GDT, DLGSdk.ERROR_AD_RENDER, "广告渲染失败");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView ad) {
                AlLog.d("gdt native render success");
                Logger.newAdEvent(NativeAdAdapter.this, mMedia).onShow();
                if (mListener == null) return;
                // This follows the host calling render on the wrapper, which forwards to the GDT
                // view.
                mListener.onRender(mAdsMap.get(ad));
            }

            @Override
            public void onADExposure(NativeExpressADView ad) {
                AlLog.d("gdt native exposure success");
                Logger.newAdEvent(NativeAdAdapter.this, mMedia).onExposure();
                if (mListener == null) return;
                mListener.onShow(mAdsMap.get(ad));
            }

            @Override
            public void onADClicked(NativeExpressADView ad) {
                AlLog.d("gdt native click");
                Logger.newAdEvent(NativeAdAdapter.this, mMedia).onClick();
                if (mListener == null) return;
                mListener.onClicked(mAdsMap.get(ad));
            }

            @Override
            public void onADClosed(NativeExpressADView ad) {
                AlLog.d("gdt native close");
                if (mListener == null) return;
                mListener.onClose(mAdsMap.get(ad));
            }

            @Override
            public void onADLeftApplication(NativeExpressADView ad) {

            }
        });
        mNativeExpressAd.loadAD(num);
    }

    @Override
    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
