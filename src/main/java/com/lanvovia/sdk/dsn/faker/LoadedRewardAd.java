/*
 * Wraps a reward ad that is expected to be loaded already, so callers can run the usual load flow
 * on it. load never calls the wrapped ad's load; it fires onLoad on the listener at once, on the
 * calling thread, and isLoaded is always true. Showing, orientation, state queries and destroy go
 * to the wrapped ad.
 */
package com.lanvovia.sdk.dsn.faker;

import android.app.Activity;
import android.content.Context;

import com.lanvovia.sdk.api.DLGRewardAd;
import com.lanvovia.sdk.spi.DLGRewardAdListener;
import com.lanvovia.sdk.support.AlLog;

public class LoadedRewardAd extends DLGRewardAd {
    private DLGRewardAdListener mListener;
    final private DLGRewardAd mOriginalAd;

    public LoadedRewardAd(DLGRewardAd rewardAd) {
        mOriginalAd = rewardAd;
    }

    @Override
    public void load(Context context) {
        AlLog.d("proxy reward load");
        AlLog.d("proxy reward load success");
        if (mListener != null) {
            mListener.onLoad();
        }
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean hasShown() {
        return mOriginalAd.hasShown();
    }

    @Override
    public void show(Activity activity) {
        mOriginalAd.show(activity);
    }

    @Override
    public void setOrientation(int orientation) {
        mOriginalAd.setOrientation(orientation);
    }

    @Override
    public int orientation() {
        return mOriginalAd.orientation();
    }

    @Override
    public boolean isAutoOrientation() {
        return mOriginalAd.isAutoOrientation();
    }

    @Override
    public void setListener(DLGRewardAdListener listener) {
        mListener = listener;
        // The same listener goes to the wrapped ad, so callbacks raised by the wrapped ad reach
        // the same caller.
        mOriginalAd.setListener(listener);
    }

    @Override
    public void destroy() {
        mOriginalAd.destroy();
    }
}
