package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import adsim.AdStage;

/**
 * Stand-in for the GDT ad SDK (not served anywhere reachable): only the members that the adapters call: one
 * express ad; render() draws its placeholder (with a close button) and reports it.
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final int index;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener, int index) {
        super(context);
        this.listener = listener;
        this.index = index;
    }

    public void render() {
        AdStage.post(() -> {
            removeAllViews();
            addView(AdStage.placeholder(getContext(), "GDT native ad " + (index + 1), Color.rgb(198, 40, 40), "Close",
                    () -> listener.onADClicked(this), () -> {
                        removeAllViews();
                        listener.onADClosed(this);
                    }));
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
