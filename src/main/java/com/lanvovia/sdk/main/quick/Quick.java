/*
 * Static entry points that build one quick ad per call, for splash, reward or banner, and run its
 * execute straight away. The methods are synchronized on the class, so construction and the start
 * of execute happen one call at a time. No reference to the ad is kept here.
 */
package com.lanvovia.sdk.main.quick;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanvovia.sdk.api.DLGPos;
import com.lanvovia.sdk.spi.DLGBannerQuickAdListener;
import com.lanvovia.sdk.spi.DLGRewardQuickAdListener;
import com.lanvovia.sdk.spi.DLGSplashQuickListener;

public class Quick {

    public synchronized static void loadSplash(Activity activity, DLGPos pos, ViewGroup container, DLGSplashQuickListener qListener) {
        execute(new SplashQuickAd(activity, pos, container, qListener));
    }

    public synchronized static void loadRewardAd(Activity activity, DLGPos pos, DLGRewardQuickAdListener qListener) {
        execute(new RewardQuickAd(activity, pos, qListener));
    }

    public synchronized static void loadBannerAd(Activity activity, DLGPos pos, DLGBannerQuickAdListener qListener) {
        execute(new BannerQuickAd(activity, pos, qListener));
    }

    private static void execute(IQuickAd quickAd) {
        if (quickAd != null) quickAd.execute();
    }
}
