package com.elvatix.adunion.mads.splash.channel;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.mads.splash.SplashAdListenerWrapper;
import com.elvatix.adunion.mads.splash.api.AuSplashAdApi;

/**
 * A platform's splash: keeps the load's activity, container and slot, and a listener wrapper that
 * sends the show and click stats of the slot.
 */
public abstract class BaseSplash implements AuSplashAdApi {
    protected Activity activity;
    protected ViewGroup container;
    protected AdPosition adPosition;
    protected SplashAdListenerWrapper listenerWrapper;

    @Override
    public void loadSplash(Activity activity, ViewGroup container, AdPosition adPosition, OnAuSplashAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.adPosition = adPosition;
        listenerWrapper = new SplashAdListenerWrapper(true);
        listenerWrapper.adPosition = adPosition;
        listenerWrapper.setListener(listener);
        loadAd();
    }

    protected abstract void loadAd();
}
