/*
 * Initializes the GDT SDK at most once per adapter instance, using the application context and the
 * network's app id, and reports its channel as CH_GDT.
 */
package com.lanvovia.sdk.dsn.gdt;

import android.content.Context;

import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.core.InitializerAdapterCallback;
import com.lanvovia.sdk.basic.model.NetworkModel;
import com.qq.e.comm.managers.GDTAdSdk;

public class InitializerAdapter implements com.lanvovia.sdk.basic.core.InitializerAdapter {
    private boolean mInited;

    protected InitializerAdapter() {
    }

    @Override
    public void execute(Context context, NetworkModel network, InitializerAdapterCallback callback) {

        // Later calls return without invoking the callback, so only the first caller receives
        // onSuccess.
        if (mInited) {
            return;
        }

        synchronized (InitializerAdapter.class) {
            if (mInited) {
                return;
            }

            // The flag is set before init, so isInited is true even if GDTAdSdk.init throws.
            mInited = true;
            GDTAdSdk.init(context.getApplicationContext(), network.mAppId);
            callback.onSuccess();
        }
    }

    @Override
    public boolean isInited() {
        return mInited;
    }

    @Override
    public int typeId() {
        return DLGSdk.CH_GDT;
    }
}
