/*
 * Decorates a client splash listener by logging each event and, when needStat is set, recording
 * show and click statistics for ad type "2". Each callback then forwards only if setListener
 * supplied a listener, so an unset listener turns events into logging and statistics only.
 */
package com.elvatix.adunion.mads.splash;

import com.elvatix.adunion.core.stat.StatUtils;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.mads.base.BaseListenerWrapper;
import com.elvatix.library.util.LogUtils;

public class SplashAdListenerWrapper extends BaseListenerWrapper implements OnAuSplashAdListener {

    private static final String TAG = "au4399-splash";

    private OnAuSplashAdListener listener;

    public void setListener(OnAuSplashAdListener listener) {
        this.listener = listener;
    }

    public SplashAdListenerWrapper(){
        super();
    }

    public SplashAdListenerWrapper(boolean needStat) {
        super(needStat);
    }

    @Override
    public void onSplashExposure() {
        LogUtils.i(TAG, "splash ad show");
        // needStat and adPosition are inherited fields, so whether a statistic is sent depends on
        // the constructor used and on the base class state.
        if(needStat)
            StatUtils.statAdShowEvent(adPosition, "2");
        if(listener != null)
            listener.onSplashExposure();
    }

    @Override
    public void onSplashDismissed() {
        LogUtils.i(TAG, "splash ad dismissed");
        if(listener != null)
            listener.onSplashDismissed();
    }

    @Override
    public void onSplashLoadFailed(String msg) {
        // The failure text is logged unchanged and forwarded as it is, with no statistic recorded.
        LogUtils.i(TAG, msg);
        if(listener != null)
            listener.onSplashLoadFailed(msg);
    }

    @Override
    public void onSplashClicked() {
        LogUtils.i(TAG, "splash ad click");
        if(needStat)
            StatUtils.statAdClickEvent(adPosition, "2");
        if(listener != null)
            listener.onSplashClicked();
    }
}
