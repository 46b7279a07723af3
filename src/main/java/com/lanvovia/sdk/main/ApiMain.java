/*
 * Public entry object of the SDK, reached through getInstance(). Startup goes to the shared
 * Initializer, and every ad-creating or quick-loading method first checks its inited() flag. The
 * new*Ad methods delegate to Compat and turn any PosEx, including the not-initialized case, into
 * an error ad from AdManager.Error, so they return an ad object instead of throwing. The
 * quick-load methods instead report the not-initialized case through the listener's onError, and
 * otherwise hand off to Quick. Settings such as activity, orientation and uid are written straight
 * into ConfigProvider.
 */
package com.lanvovia.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lanvovia.sdk.api.DLGBannerAd;
import com.lanvovia.sdk.api.DLGConfig;
import com.lanvovia.sdk.api.DLGNativeAd;
import com.lanvovia.sdk.api.DLGPos;
import com.lanvovia.sdk.api.DLGRewardAd;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.api.DLGSplashAd;
import com.lanvovia.sdk.basic.exception.NoInitPosEx;
import com.lanvovia.sdk.basic.exception.PosEx;
import com.lanvovia.sdk.basic.provider.ConfigProvider;
import com.lanvovia.sdk.main.compat.Compat;
import com.lanvovia.sdk.main.quick.Quick;
import com.lanvovia.sdk.spi.DLGBannerQuickAdListener;
import com.lanvovia.sdk.spi.DLGInitCallback;
import com.lanvovia.sdk.spi.DLGRewardQuickAdListener;
import com.lanvovia.sdk.spi.DLGSplashQuickListener;

public class ApiMain {

    /**
     * 渠道信息初始化方法
     */
    public void init(Context context, DLGConfig config, DLGInitCallback callback) {
        // Only the first call has an effect. Later calls return without touching the config or
        // callback, because Initializer.execute runs once.
        mInitializer.execute(context, config, callback);
    }

    /**
     * 是否已初始化成功
     */
    public boolean isInited() {
        // Becomes true only after the remote config is parsed and the channels are set up, not
        // when init() returns, since startup continues asynchronously.
        return mInitializer.inited();
    }

    /**
     * 预请求
     */
    public void preload() {
        AdManager.preload();
    }

    /**
     * 设置 activity 实例
     */
    public void activity(Activity activity) {
        ConfigProvider.activity(activity);
    }

    /**
     * When auto preload is on, an orientation change clears the PreloadManager, because
     * MediaFactor filters reward channels by orientation.
     */
    public void orientation(int orientation) {
        ConfigProvider.orientation(orientation);
        if (ConfigProvider.preload()) {
            PreloadManager.getInstance().clear();
        }
    }

    public void uid(String id) {
        ConfigProvider.uid(id);
    }

    /**
     * The init check is thrown as NoInitPosEx so that it lands in the same catch as Compat's
     * failures and also yields an ErrorSplashAd.
     */
    public DLGSplashAd newSplashAd(Context context, String posId) {
        try {
            if (!mInitializer.inited()) {
                throw new NoInitPosEx();
            }
            return Compat.newSplashAd(context, posId);
        } catch (PosEx e) {
            return AdManager.Error.newErrorSplashAd(e);
        }
    }

    public DLGNativeAd newNativeAd(Context context, String posId) {
        try {
            if (!mInitializer.inited()) {
                throw new NoInitPosEx();
            }
            return Compat.newNativeAd(context, posId);
        } catch (PosEx e) {
            return AdManager.Error.newErrorNativeAd(e);
        }
    }

    public DLGRewardAd newRewardAd(Context context, String posId) {
        try {
            if (!mInitializer.inited()) {
                throw new NoInitPosEx();
            }
            return Compat.newRewardAd(context, posId);
        } catch (PosEx e) {
            return AdManager.Error.newErrorRewardAd(e);
        }
    }

    public DLGBannerAd newBannerAd(Context context, String posId) {
        try {
            if (!mInitializer.inited()) {
                throw new NoInitPosEx();
            }
            return Compat.newBannerAd(context, posId);
        } catch (PosEx e) {
            return AdManager.Error.newErrorBannerAd(e);
        }
    }

    /**
     * Asks for the runtime permissions listed in PermissionHelper. Nothing happens if all are
     * already granted or the device is below Android M.
     */
    public void requestPermission(Activity context) {
        PermissionHelper.requestPermission(context);
    }

    /**
     * 快速加载开屏广告
     *
     * @param activity       activity
     * @param dlgPos         ad position parameter
     * @param container      container
     * @param dlgSplashQuickListener output ad
     */
    public void loadSplashQuickAd(Activity activity, DLGPos dlgPos, ViewGroup container, DLGSplashQuickListener dlgSplashQuickListener) {
        // The listener may be null. In that case, a call made before initialization returns
        // silently.
        if (!mInitializer.inited()) {
            if (dlgSplashQuickListener != null) {
                dlgSplashQuickListener.onError(DLGSdk.ERROR_INIT_NO, "no initialize");
            }
            return;
        }
        Quick.loadSplash(activity, dlgPos, container, dlgSplashQuickListener);
    }

    public void loadRewardQuickAd(Activity activity, DLGPos dlgPos, DLGRewardQuickAdListener dlgRewardQuickAdListener) {
        if (!mInitializer.inited()) {
            if (dlgRewardQuickAdListener != null) {
                dlgRewardQuickAdListener.onError(DLGSdk.ERROR_INIT_NO, "no initialize");
            }
            return;
        }
        Quick.loadRewardAd(activity, dlgPos, dlgRewardQuickAdListener);
    }

    /**
     * 快速加载bannner广告
     */
    public void loadBannerQuickAd(Activity activity, DLGPos dlgPos, DLGBannerQuickAdListener dlgBannerQuickAdListener) {
        if (!mInitializer.inited()) {
            if (dlgBannerQuickAdListener != null) {
                dlgBannerQuickAdListener.onError(DLGSdk.ERROR_INIT_NO, "no initialize");
            }
            return;
        }
        Quick.loadBannerAd(activity, dlgPos, dlgBannerQuickAdListener);
    }

    /**
     * The instance lives in the holder class Singleton, so it is built when getInstance() first
     * touches that class.
     */
    public static ApiMain getInstance() {
        return Singleton.sInstance;
    }

    /**
     * 对自身进行单例的初始化和获取
     */
    static class Singleton {

        private static final ApiMain sInstance = new ApiMain();

    }

    /**
     * 内部负责初始化的持有者。
     * 提供的方法有:
     * - 初始化
     * - 查询状态
     */
    private static final Initializer mInitializer = new Initializer();

}
