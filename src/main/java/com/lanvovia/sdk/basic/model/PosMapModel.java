/*
 * Parses one row of a placement's map_tb array, linking the placement to one channel's app
 * credentials, placement id, unit id and orientation.
 */
package com.lanvovia.sdk.basic.model;

import com.lanvovia.sdk.support.network.ResponseModel;

import org.json.JSONObject;

/**
 * @remarks     投放场景映射表对象
 */
public class PosMapModel implements ResponseModel {
    public int mChannel;
    public String mAppId;
    public String mAppName;
    public String mAppKey;
    public String mPosId;
    public String mUnitId;
    public int mOrientation;

    @Override
    public boolean isSuccess(int httpCode, JSONObject dataObj) {
        return dataObj.optInt("code", 0) == 200;
    }

    /**
     * Absent keys fall back to empty strings, and to 0 for channel and orientation, so a row with
     * no channel still parses but carries channel 0.
     */
    @Override
    public void parse(JSONObject dataObj) {
        // 解析渠道
        this.mChannel = dataObj.optInt("channel", 0);
        // 解析渠道应用id
        this.mAppId = dataObj.optString("app_id", "");
        // 解析渠道应用名称
        this.mAppName = dataObj.optString("app_name", "");
        // 解析渠道应用密钥
        this.mAppKey = dataObj.optString("app_key", "");
        // 解析渠道投放场景id
        this.mPosId = dataObj.optString("placement_id", "");
        // 解析渠道投放单元id
        this.mUnitId = dataObj.optString("unit_id", "");
        // 解析渠道投放方向
        this.mOrientation = dataObj.optInt("orientation", 0);
    }
}
