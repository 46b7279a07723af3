/*
 * Starts the Pangle SDK once per adapter instance. The first execute call marks the adapter as
 * started and posts the setup through AlHandler, where a config is built from the network's app id
 * and TTAdSdk.init reports back through the supplied callback. Later execute calls return at once
 * and never reach their callbacks. isInited is true only after that first call and once the SDK
 * itself reports success.
 */
package com.lanvovia.sdk.dsn.pangle;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.core.InitializerAdapterCallback;
import com.lanvovia.sdk.basic.model.NetworkModel;
import com.lanvovia.sdk.support.AlHandler;
import com.lanvovia.sdk.support.AlLog;

/**
 * 初始化适配器
 */
public class InitializerAdapter implements com.lanvovia.sdk.basic.core.InitializerAdapter {
    /** 是否已初始化过 */
    private boolean mInited;

    /**
     * Protected, so instances come from this package or subclasses.
     */
    protected InitializerAdapter() {

    }

    @Override
    public void execute(Context context, NetworkModel network, InitializerAdapterCallback callback) {
        // The flag is set before init runs, so a call made while the first is still pending, or
        // after it failed, is ignored and its callback is never invoked.
        if (mInited) {
            return;
        }
        synchronized (InitializerAdapter.class) {
            if (!mInited) {
                mInited = true;
                // Setup runs later through AlHandler rather than on the calling thread; context,
                // network and callback are captured for it.
                AlHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TTAdConfig config = new TTAdConfig.Builder()
                                .appId(network.mAppId)
                                .customController(new TTCustomController() {
                                    @Override
                                    public boolean isCanUseLocation() {
                                        return true;
                                    }

                                    @Override
                                    public boolean isCanUseWifiState() {
                                        return true;
                                    }

                                    @Override
                                    public boolean isCanUsePhoneState() {
                                        return true;
                                    }

                                    @Override
                                    public boolean isCanUseWriteExternal() {
                                        return true;
                                    }
                                })
                                .useTextureView(true) // 使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                                .allowShowNotify(true) // 是否允许sdk展示通知栏提示
                                .directDownloadNetworkType(4) // 允许直接下载应用的网络类型
                                .supportMultiProcess(false) // 是否支持多进程
                                .build();

                        TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
                            @Override
                            public void success() {
                                AlLog.d("pangle init success");
                                callback.onSuccess();
                            }

                            @Override
                            public void fail(int code, String msg) {
                                AlLog.d("pangle init fail code = %d, msg = %s", code, msg);
                                callback.onFail();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public boolean isInited() {
        // mInited alone only means setup was started; the SDK's own status confirms it finished
        // successfully.
        return mInited && TTAdSdk.isInitSuccess();
    }

    @Override
    public int typeId() {
        return DLGSdk.CH_PANGLE;
    }
}
