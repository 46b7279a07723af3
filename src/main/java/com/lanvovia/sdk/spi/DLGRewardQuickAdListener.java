package com.lanvovia.sdk.spi;

import android.os.Bundle;

import com.lanvovia.sdk.api.DLGRewardAd;

/**
 * 激励视频广告回调
 */
public interface DLGRewardQuickAdListener {

    /**
     * 广告加载广告 VideoData，返回对象为加载广告的Video对象,需要在此时调用 show 函数才能展示广告
     *
     * @param ad video对象
     */
    void onLoad(DLGRewardAd ad);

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
     * @param success success 代表广告是否被点击 false 代表广告未被点击
     * @param extras 数据
     */
    void onRewardArrived(boolean success,Bundle extras);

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
    void onError(int errorCode, String message);

    /**
     * 视频播放结束
     */
    void onPlayEnd();
}
