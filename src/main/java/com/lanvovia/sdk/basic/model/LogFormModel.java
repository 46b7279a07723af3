/*
 * Assembles one event-tracking report from an event, the shared device fields and the configured
 * network list, and serializes it as a JSON body with a fixed version field of 1. ignore() lets
 * callers drop any event whose name is in mEventMask before the body is built.
 */
package com.lanvovia.sdk.basic.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @remarks     埋点请求
 */
public class LogFormModel {
    public int mLogLevel;
    public int mAppId;
    public String mExtra;
    public LoggerEventModel mEvent;
    public LoggerBasicModel mBasic;
    public List<NetworkModel> mNetworks;

    // 不参与上报的事件名称集合
    public Set<String> mEventMask = new HashSet<>();

    // 是否忽略当前埋点
    public boolean ignore() { return mEventMask.contains(mEvent.mName); }

    // 转换成JSON对象
    public JSONObject json() throws JSONException {
        JSONObject reqObj = new JSONObject();
        reqObj.put("v", 1);
        reqObj.put("log_level", this.mLogLevel);
        reqObj.put("app_id", this.mAppId);
        reqObj.put("extra", this.mExtra);
        // mEvent and mBasic must both be set before this call, and ignore() also reads mEvent.
        reqObj.put("event", this.mEvent.json());
        reqObj.put("basic", this.mBasic.json());
        JSONArray reqArr = new JSONArray();
        // A null or empty list still yields an empty networks array, so the key is always present;
        // mAppName is not copied into the entries.
        if (this.mNetworks != null && this.mNetworks.size() > 0) {
            for (NetworkModel it : this.mNetworks) {
                JSONObject itObj = new JSONObject();
                itObj.put("id", it.mId);
                itObj.put("channel", it.mChannel);
                itObj.put("app_id", it.mAppId);
                itObj.put("app_key", it.mAppKey);
                itObj.put("sha1", it.mSha1);
                itObj.put("package_name", it.mPackageName);
                reqArr.put(itObj);
            }
        }
        reqObj.put("networks", reqArr);
        return reqObj;
    }
}
