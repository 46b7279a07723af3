package com.lanvovia.sdk.spi;

/**
 * 初始化回调
 */
public interface DLGInitCallback {
    /**
     * 初始化回调成功
     */
    void onSuccess();

    /**
     * 初始化回调失败
     *
     * @param errorCode
     * @param errorMessage
     */
    void onFail(int errorCode, String errorMessage);
}
