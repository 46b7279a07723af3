/*
 * Starts TTAdSdk in GroMore mediation mode at most once per adapter instance. execute checks and
 * sets mInited under a lock, then posts the actual initialization through AlHandler. That task
 * builds a TTAdConfig from the network model and reports the SDK's success or failure to the
 * caller's callback. isInited shows that initialization has been queued, not that it succeeded.
 */
package com.lanvovia.sdk.dsn.gromore;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.core.InitializerAdapterCallback;
import com.lanvovia.sdk.basic.model.NetworkModel;
import com.lanvovia.sdk.support.AlHandler;
import com.lanvovia.sdk.support.AlLog;

public class InitializerAdapter implements com.lanvovia.sdk.basic.core.InitializerAdapter {

    /**
     * Set as soon as initialization is queued, so it stays true after a failure and later execute
     * calls do nothing.
     */
    private boolean mInited;

    @Override
    public void execute(Context context, NetworkModel networkModel, InitializerAdapterCallback callback) {
        // Unlocked fast path; the check is repeated inside the lock so that two racing callers
        // cannot both queue initialization.
        if (mInited) {
            return;
        }
        synchronized (com.lanvovia.sdk.dsn.pangle.InitializerAdapter.class) {
            if (!mInited) {
                mInited = true;
                // 通过 AlHandler 投递执行 SDK 初始化
                AlHandler.post(() -> {
                    try {
                        // App id and name come from the network model, and mediation is turned on
                        // with a default MediationConfig.
                        TTAdConfig config = new TTAdConfig.Builder()
                                .appId(networkModel.mAppId)
                                .useTextureView(true)
                                .appName(networkModel.mAppName)
                                .useMediation(true)
                                .setMediationConfig(new MediationConfig.Builder().build())
                                .build();
                        TTAdSdk.init(context, config, new TTAdSdk.InitCallback() {
                            @Override
                            public void success() {
                                AlLog.d("gromore init success");
                                callback.onSuccess();
                            }

                            @Override
                            public void fail(int code, String msg) {
                                AlLog.d("gromore init fail code = %d, msg = %s", code, msg);
                                callback.onFail();
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                        callback.onFail();
                    }
                });
            }
        }
    }

    @Override
    public boolean isInited() {
        return mInited;
    }

    @Override
    public int typeId() {
        // Identifies this adapter as the GroMore channel, the same channel value the GroMore
        // banner adapter reports its errors under.
        return DLGSdk.CH_GROMORE;
    }
}
