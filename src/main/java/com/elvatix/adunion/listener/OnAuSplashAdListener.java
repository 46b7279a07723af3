package com.elvatix.adunion.listener;

/**
 * A splash load's outcome: exposure, clicks and dismissal, or a failure.
 */
public interface OnAuSplashAdListener {
    void onSplashExposure();

    void onSplashDismissed();

    void onSplashLoadFailed(String message);

    void onSplashClicked();
}
