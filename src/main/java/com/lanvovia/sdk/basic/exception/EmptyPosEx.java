package com.lanvovia.sdk.basic.exception;

/**
 * 空的广告位ID
 */
public class EmptyPosEx extends PosEx {

    public EmptyPosEx() {
        super(1014, "无效的广告位置，请检查广告位ID是否正确");
    }
}
