/*
 * A splash ad that fails on display: unlike the other error ads, show starts the 250 ms delayed
 * report of the stored PosEx rather than a load call, and it uses neither the container nor the
 * activity.
 */
package com.lanvovia.sdk.dsn.error;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanvovia.sdk.api.DLGSplashAd;
import com.lanvovia.sdk.basic.exception.PosEx;
import com.lanvovia.sdk.spi.DLGSplashAdListener;
import com.lanvovia.sdk.support.AlHandler;

public class ErrorSplashAd extends DLGSplashAd {
    private static final long DELAY_THROW_ERROR = 250;

    private final PosEx mEx;
    private DLGSplashAdListener mListener;

    public ErrorSplashAd(PosEx ex) {
        mEx = ex;
    }

    /**
     * The size is ignored because nothing is ever requested.
     */
    @Override
    public void setImageAcceptSize(int width, int height) {

    }

    @Override
    public void setListener(DLGSplashAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer) {
        AlHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) return;
                mListener.onError(0, mEx.getCode(), mEx.getMessage());
            }
        }, DELAY_THROW_ERROR);
    }
}
