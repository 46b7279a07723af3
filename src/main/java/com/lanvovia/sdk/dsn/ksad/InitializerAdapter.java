/*
 * Starts KsAdSDK once per adapter instance with the app ID from the network model, and relays the
 * SDK's init result to the caller's callback. The mInited flag is checked first without a lock and
 * again inside a lock on the class. Concurrent execute calls on one instance therefore start the
 * SDK at most once, and later calls return without invoking the callback.
 */
package com.lanvovia.sdk.dsn.ksad;

import android.content.Context;

import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.core.InitializerAdapterCallback;
import com.lanvovia.sdk.basic.model.NetworkModel;
import com.lanvovia.sdk.support.AlLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

public class InitializerAdapter implements com.lanvovia.sdk.basic.core.InitializerAdapter {
    /**
     * Set true before the SDK call rather than on success, so a failed or throwing init is not
     * retried and isInited reports true from then on.
     */
    private boolean mInited;

    protected InitializerAdapter() {
    }

    @Override
    public void execute(final Context context,
                        final NetworkModel network,
                        final InitializerAdapterCallback callback) {
        if (mInited) {
            return;
        }

        synchronized (InitializerAdapter.class) {
            if (mInited) {
                return;
            }
            mInited = true;

            // Any Throwable from building the config or from init is reported through
            // callback.onFail instead of escaping to the caller.
            try {
                KsAdSDK.init(context, new SdkConfig.Builder()
                        .setInitCallback(new KsInitCallback() {
                            @Override
                            public void onSuccess() {
                                AlLog.d("ks init success");
                                callback.onSuccess();
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                AlLog.d("ks init fail code = %d, msg = %s", code, msg);
                                callback.onFail();
                            }
                        })
                        .appId(network.mAppId)
                        .showNotification(true)
                        .build());
            } catch (Throwable e) {
                e.printStackTrace();
                callback.onFail();
            }
        }
    }

    @Override
    public int typeId() {
        return DLGSdk.CH_KSAD;
    }

    @Override
    public boolean isInited() {
        return mInited;
    }
}
