/*
 * A native ad that never loads: load ignores its context and count and, after 250 ms, reports the
 * stored PosEx's code and message to the listener with channel 0.
 */
package com.lanvovia.sdk.dsn.error;

import android.content.Context;

import com.lanvovia.sdk.api.DLGNativeAd;
import com.lanvovia.sdk.basic.exception.PosEx;
import com.lanvovia.sdk.spi.DLGNativeAdListener;
import com.lanvovia.sdk.support.AlHandler;

public class ErrorNativeAd extends DLGNativeAd {
    private static final long DELAY_THROW_ERROR = 250;

    private final PosEx mEx;
    private DLGNativeAdListener mListener;

    public ErrorNativeAd(PosEx ex) {
        mEx = ex;
    }

    @Override
    public void setListener(DLGNativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void load(Context context, int num) {
        AlHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, so a listener set within the delay still receives
                // the error.
                if (mListener == null) return;
                mListener.onError(0, mEx.getCode(), mEx.getMessage());
            }
        }, DELAY_THROW_ERROR);
    }

    @Override
    public void setAdSize(int width, int height) {

    }
}
