package com.lanvovia.sdk.spi;

import android.view.View;

/**
 * 横幅广告回调
 */
public interface DLGBannerAdListener {

    /**
     * 广告加载成功，一般返回的 View 是已经在广告位上展示好了的。
     */
    void onLoad(View adView);

    /**
     * 广告曝光
     */
    void onShow();

    /**
     * 广告点击
     */
    void onClick();

    /**
     * 广告关闭
     */
    void onClose();

    /**
     * 广告出错，防止 SDK 抛出异常导致程序崩溃或卡死
     */
    void onError(int channel, int errorCode, String message);
}
