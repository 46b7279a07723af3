package com.elvatix.adunion.mads.splash.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuSplashAdListener;

/**
 * A platform's splash: loads the slot into the container and reports to the listener.
 */
public interface AuSplashAdApi {
    void loadSplash(Activity activity, ViewGroup container, AdPosition adPosition, OnAuSplashAdListener listener);
}
