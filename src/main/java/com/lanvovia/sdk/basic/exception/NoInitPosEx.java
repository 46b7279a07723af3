package com.lanvovia.sdk.basic.exception;

/**
 * 广告未初始化
 */
public class NoInitPosEx extends PosEx {

    public NoInitPosEx() {
        super(1000, "no initialize");
    }
}
