/*
 * Exception with code DLGSdk.ERROR_AD_EMPTY for empty matched ad data.
 */
package com.lanvovia.sdk.basic.exception;

import com.lanvovia.sdk.api.DLGSdk;

/**
 * 匹配到空的广告数据
 */
public class NoMatchPosEx extends PosEx {

    public NoMatchPosEx() {
        super(DLGSdk.ERROR_AD_EMPTY, "匹配到空的广告数据, 请稍片刻后，重试该广告");
    }
}
