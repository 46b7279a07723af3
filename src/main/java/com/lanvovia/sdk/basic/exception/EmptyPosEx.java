/*
 * Exception for an invalid ad position ID, carrying code DLGSdk.ERROR_AD_INVALID.
 */
package com.lanvovia.sdk.basic.exception;

import com.lanvovia.sdk.api.DLGSdk;

/**
 * 空的广告位ID
 */
public class EmptyPosEx extends PosEx {

    public EmptyPosEx() {
        super(DLGSdk.ERROR_AD_INVALID, "无效的广告位置，请检查广告位ID是否正确");
    }
}
