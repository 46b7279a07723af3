package com.lanvovia.sdk.spi;

/**
 * 开屏广告回调
 */
public interface DLGSplashAdListener {

    /**
     * 广告加载成功，此时调用 show() 函数才能展示广告
     */
    void onLoad();

    /**
     * 广告呈现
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
     *
     * @param errorCode
     * @param message
     */
    void onError(int channel, int errorCode, String message);

    /**
     * 广告超时
     */
    void onTimeout();

    /**
     * Declared next to onTimeout and also abstract, so every implementation must provide both
     * methods.
     */
    void onTimeOver();
}
