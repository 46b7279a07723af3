package com.lanvovia.sdk.spi;

/**
 * 激励视频广告回调
 */
public interface DLGRewardAdListener {

    /**
     * 广告加载完成，此时调用 show() 函数才能展示广告
     */
    void onLoad();

    /**
     * 广告曝光
     */
    void onShow();

    /**
     * 广告点击
     */
    void onClick();

    /**
     * 激励条件触发
     */
    void onRewardArrived();

    /**
     * 广告关闭
     */
    void onClose();

    /**
     * 广告出错，防止 SDK 抛出异常导致程序崩溃或卡死
     */
    void onError(int channel, int errorCode, String message);

    /**
     * 视频播放结束
     */
    void onPlayEnd();
}
