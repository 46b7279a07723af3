package com.elvatix.adunion.mads.splash;

import com.elvatix.adunion.core.constant.AdPlatforms;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.mads.splash.api.AuSplashAdApi;
import com.elvatix.adunion.mads.splash.channel.TouTiaoSplash;

/**
 * Makes the splash of a slot's platform.
 */
public class SplashAdFactory {

    private static final SplashAdFactory INSTANCE = new SplashAdFactory();

    public static SplashAdFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A new splash for the slot's platform, or null for a platform without one.
     */
    public AuSplashAdApi createApi(AdPosition adPosition) {
        if (AdPlatforms.TOUTIAO.equals(adPosition.platformName)) {
            return new TouTiaoSplash();
        }
        return null;
    }
}
