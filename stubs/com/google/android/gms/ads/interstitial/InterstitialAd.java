/*
 * Load answers on the main looper without any network request and ignores the AdRequest, unlike
 * Google Mobile Ads, which fetches an ad. Show adds an overlay view to the activity's content
 * instead of opening a full screen activity.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google Mobile Ads (play-services-ads, not served anywhere reachable): an interstitial. It
 * loads for a non-empty ad unit id and fails otherwise; shown, it is a plain full screen placeholder over the
 * activity that a tap dismisses.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: no context or ad unit id"));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView ad = new TextView(activity);
        ad.setBackgroundColor(Color.rgb(33, 33, 33));
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setText("Ad - tap to close");
        ad.setOnClickListener(v -> {
            content.removeView(ad);
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        content.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }
}
