/*
 * Reads a verification response: isVerify is true only when is_verify is present and true, and
 * success means the body's code is 200.
 */
package com.lanvovia.sdk.basic.model;

import com.lanvovia.sdk.support.network.ResponseModel;

import org.json.JSONObject;

/**
 * @remarks 校验响应
 */
public class VerifyModel implements ResponseModel {
    public boolean isVerify;

    @Override
    public boolean isSuccess(int httpCode, JSONObject dataObj) {
        return dataObj.optInt("code", 0) == 200;
    }

    @Override
    public void parse(JSONObject dataObj) {
        this.isVerify = dataObj.optBoolean("is_verify", false);
    }
}
