/*
 * A reward ad that always fails: load logs, then posts a task that reports the stored PosEx to the
 * listener after 250 ms with channel 0. The other methods keep no state, so it never reports
 * loaded or shown, show does nothing, and orientation reads 0 whatever was set.
 */
package com.lanvovia.sdk.dsn.error;

import android.app.Activity;
import android.content.Context;

import com.lanvovia.sdk.api.DLGRewardAd;
import com.lanvovia.sdk.basic.exception.PosEx;
import com.lanvovia.sdk.spi.DLGRewardAdListener;
import com.lanvovia.sdk.support.AlHandler;
import com.lanvovia.sdk.support.AlLog;

public class ErrorRewardAd extends DLGRewardAd {
    private static final long DELAY_THROW_ERROR = 250;

    private final PosEx mEx;
    private DLGRewardAdListener mListener;

    public ErrorRewardAd(PosEx ex) {
        mEx = ex;
    }

    @Override
    public void load(Context context) {
        AlLog.d("proxy Reward load");
        AlHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs; if none is set by then, the error is
                // lost.
                if(mListener == null) return;
                mListener.onError(0, mEx.getCode(), mEx.getMessage());
            }
        }, DELAY_THROW_ERROR);
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean hasShown() {
        return false;
    }

    @Override
    public void show(Activity activity) {
    }

    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public int orientation() {
        return 0;
    }

    @Override
    public boolean isAutoOrientation() {
        return false;
    }

    @Override
    public void setListener(DLGRewardAdListener listener) {
        mListener = listener;
    }

    @Override
    public void destroy() {

    }
}
