package com.lanvovia.sdk.basic.exception;

/**
 * 匹配到空的广告数据
 */
public class NoMatchPosEx extends PosEx {

    public NoMatchPosEx() {
        super(1010, "匹配到空的广告数据, 请稍片刻后，重试该广告");
    }
}
