/*
 * Parses one entry of the configuration's networks array into a channel's app credentials;
 * ConfigProvider later indexes these entries by mChannel.
 */
package com.lanvovia.sdk.basic.model;

import com.lanvovia.sdk.support.network.ResponseModel;

import org.json.JSONObject;

public class NetworkModel implements ResponseModel {
    public String mId;
    public String mAppId;
    public String mAppName;
    public String mAppKey;
    public String mPackageName;
    public String mSha1;
    public int mChannel;

    @Override
    public boolean isSuccess(int httpCode, JSONObject dataObj) {
        return dataObj.optInt("code", 0) == 200;
    }

    /**
     * Missing keys become empty strings, and channel 0, rather than null, so LogFormModel's
     * serialization keeps every key of each entry.
     */
    @Override
    public void parse(JSONObject dataObj) {
        // 解析id
        this.mId = dataObj.optString("id", "");
        // 解析应用id
        this.mAppId = dataObj.optString("app_id", "");
        // 解析应用名称
        this.mAppName = dataObj.optString("app_name", "");
        // 解析应用密钥
        this.mAppKey = dataObj.optString("app_key", "");
        // 解析包名
        this.mPackageName = dataObj.optString("package_name", "");
        // 解析签名
        this.mSha1 = dataObj.optString("sha1", "");
        // 解析渠道
        this.mChannel = dataObj.optInt("channel", 0);
    }
}
