package com.lanvovia.sdk.spi;

import com.lanvovia.sdk.api.DLGNativeAdView;

import java.util.List;

/**
 * 信息流广告回调
 */
public interface DLGNativeAdListener {

    /**
     * 广告加载成功
     *
     */
    void onLoad(List<DLGNativeAdView> adList);

    /**
     * 广告加载失败
     *
     * @param errorCode
     * @param message
     */
    void onError(int channel, int errorCode, String message);

    /**
     * 广告渲染成功
     *
     * @param adView
     */
    void onRender(DLGNativeAdView adView);


    /**
     * 广告曝光
     */
    void onShow(DLGNativeAdView adView);

    /**
     * 广告点击
     */
    void onClicked(DLGNativeAdView adView);


    /**
     * 广告关闭
     */
    void onClose(DLGNativeAdView adView);

}
