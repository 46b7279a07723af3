/*
 * Exception carrying DLGSdk.ERROR_INIT_NO with a fixed not-initialized message.
 */
package com.lanvovia.sdk.basic.exception;

import com.lanvovia.sdk.api.DLGSdk;

/**
 * 广告未初始化
 */
public class NoInitPosEx extends PosEx {

    public NoInitPosEx() {
        super(DLGSdk.ERROR_INIT_NO, "no initialize");
    }
}
