/*
 * Base checked exception for ad errors that pairs a message with an integer error code, which
 * getCode reads back.
 */
package com.lanvovia.sdk.basic.exception;

/**
 * 所有广告自定义异常基类
 */
public class PosEx extends Exception {
    private int mCode;

    /**
     *
     * @param code 错误码
     * @param message
     */
    public PosEx(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
