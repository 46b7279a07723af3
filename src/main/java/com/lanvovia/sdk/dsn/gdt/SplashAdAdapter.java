/*
 * Adapts a GDT splash placement to DLGSplashAd. show builds a single SplashAD, bound to the given
 * activity, on first use and asks it to fetch and display into the supplied container. There is no
 * separate load step. The SDK's callbacks return through one anonymous SplashADListener, which
 * logs to Logger and forwards to the current DLGSplashAdListener.
 */
package com.lanvovia.sdk.dsn.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.api.DLGSplashAd;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.spi.DLGSplashAdListener;
import com.lanvovia.sdk.support.AlLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashAdAdapter extends DLGSplashAd {

    private final MediaModel mMedia;
    /**
     * Created on the first show and kept, so every later show reuses the same SDK object.
     */
    private SplashAD splashAD;
    private DLGSplashAdListener mListener;

    public SplashAdAdapter(Context context, MediaModel mediaModel) {
        this(context, mediaModel, null);
    }

    public SplashAdAdapter(Context context, MediaModel mediaModel, DLGSplashAdListener listener) {
        mMedia = mediaModel;
        mListener = listener;
    }

    @Override
    public void setImageAcceptSize(int width, int height) {

    }

    @Override
    public void setListener(DLGSplashAdListener listener) {
        // Callbacks read mListener when they fire, so replacing it affects only events that arrive
        // afterwards.
        mListener = listener;
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        AlLog.d("gdt splash show");
        // Load and show are logged together because fetchAndShowIn requests and displays in one
        // call.
        Logger.newAdEvent(this, mMedia)
                .load()
                .show();
        // Only the activity from the first show is bound to the SplashAD; later calls reuse that
        // object and its activity.
        newAdObject(activity);
        splashAD.fetchAndShowIn(viewGroup);
    }

    private void newAdObject(Activity activity) {
        // Locked so that concurrent show calls cannot each build their own SplashAD.
        synchronized (this) {
            if (splashAD == null) {
                splashAD = new SplashAD(activity, mMedia.mPosId, new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        // 开屏广告关闭
                        AlLog.d("gdt splash close");
                        if (mListener != null) {
                            mListener.onClose();
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // 开屏广告数据为空
                        AlLog.d("gdt splash empty");
                        // The Logger entry gets a fixed text, while the listener gets
                        // ERROR_AD_RENDER together with the SDK's own message.
                        Logger.newAdEvent(SplashAdAdapter.this, mMedia)
                                .onError("广告数据为空");
                        if (mListener != null) {
                            mListener.onError(DLGSdk.CH_GDT, DLGSdk.ERROR_AD_RENDER, adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADPresent() {
                        // 开屏广告成功展示
                        AlLog.d("gdt splash show success");
                        Logger.newAdEvent(SplashAdAdapter.this, mMedia)
                                .onShow();
                        if (mListener != null) {
                            mListener.onShow();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        // 广告点击;
                        AlLog.d("gdt splash click");
                        Logger.newAdEvent(SplashAdAdapter.this, mMedia)
                                .onClick();
                        if (mListener != null) {
                            mListener.onClick();
                        }
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        // 倒计时为 0 时通知计时结束
                        if (millisUntilFinished == 0 && mListener != null) {
                            mListener.onTimeOver();
                        }
                    }

                    @Override
                    public void onADExposure() {
                        // 广告曝光
                        AlLog.d("gdt splash exposure success");
                        Logger.newAdEvent(SplashAdAdapter.this, mMedia)
                                .onExposure();
                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        // 广告加载完成
                        AlLog.d("gdt splash load success");
                        // Loading is reported separately from presenting, because fetchAndShowIn
                        // reports each stage through its own callback.
                        Logger.newAdEvent(SplashAdAdapter.this, mMedia)
                                .onLoad();
                        if (mListener != null) {
                            mListener.onLoad();
                        }
                    }
                });
            }
        }
    }
}
