/*
 * Holds the device and app attributes shared by every tracking event and turns them into the basic
 * JSON object nested in each report.
 */
package com.lanvovia.sdk.basic.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @remarks     埋点公共属性
 */
public class LoggerBasicModel {
    public String mSystem;
    public String mSystemVersion;
    public String mVersionName;
    public int mVersionCode;
    public String mNetworkType;
    public String mMac;
    public String mImei;
    public String mDeviceId;

    // 转换成JSON对象
    public JSONObject json() throws JSONException {
        // org.json drops a key whose value is null, so unset string fields are left out of the
        // object, while version_code is always written.
        JSONObject basicObj = new JSONObject();
        basicObj.put("system", this.mSystem);
        basicObj.put("system_version", this.mSystemVersion);
        basicObj.put("version_name", this.mVersionName);
        basicObj.put("version_code", this.mVersionCode);
        basicObj.put("network_type", this.mNetworkType);
        basicObj.put("mac", this.mMac);
        basicObj.put("imei", this.mImei);
        basicObj.put("device_id", this.mDeviceId);
        return basicObj;
    }
}
