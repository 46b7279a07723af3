/*
 * A banner ad that never loads: loadAd posts a task that, 250 ms later, reports the stored PosEx's
 * code and message to the listener with channel 0.
 */
package com.lanvovia.sdk.dsn.error;

import android.app.Activity;

import com.lanvovia.sdk.api.DLGBannerAd;
import com.lanvovia.sdk.basic.exception.PosEx;
import com.lanvovia.sdk.spi.DLGBannerAdListener;
import com.lanvovia.sdk.support.AlHandler;

public class ErrorBannerAd extends DLGBannerAd {
    private static final long DELAY_THROW_ERROR = 250;

    private final PosEx mEx;
    private DLGBannerAdListener mListener;

    public ErrorBannerAd(PosEx ex) {
        mEx = ex;
    }

    @Override
    public void setListener(DLGBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void loadAd(Activity activity) {
        AlHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs, so one set during the delay still gets
                // the error; with no listener, the error is dropped.
                if (mListener == null) return;
                mListener.onError(0, mEx.getCode(), mEx.getMessage());
            }
        }, DELAY_THROW_ERROR);
    }

    @Override
    public void release() {

    }
}
