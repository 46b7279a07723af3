/*
 * Holds one GDT express view inside the SDK's native view and forwards render and destroy to it.
 * The GDT view is added as a child through post, so it is not yet a child when the constructor
 * returns.
 */
package com.lanvovia.sdk.dsn.gdt;

import android.content.Context;

import com.lanvovia.sdk.api.DLGNativeAdView;
import com.qq.e.ads.nativ.NativeExpressADView;

public class NativeAdViewAdapter extends DLGNativeAdView {
    private final NativeExpressADView nativeAdView;

    public NativeAdViewAdapter(Context context, NativeExpressADView view) {
        super(context);
        nativeAdView = view;
        post(new Runnable() {
            @Override
            public void run() {
                addView(nativeAdView);
            }
        });
    }

    @Override
    public void render() {
        nativeAdView.render();
    }

    @Override
    public void destroy() {
        nativeAdView.destroy();
    }
}
