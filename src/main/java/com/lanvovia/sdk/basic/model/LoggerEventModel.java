/*
 * Holds the details of one tracking event, including error text and the placement and channel it
 * concerns, and converts them into the event JSON object of a report.
 */
package com.lanvovia.sdk.basic.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @remarks     埋点事件
 */
public class LoggerEventModel {
    public String mGroupId;
    public long mClientTs;
    public int mPosId;
    public int mChannel;
    public int mScene;
    public String mChannelAppId;
    public String mChannelPosId;
    public String mName;
    public String mErrStack;
    public String mErrMsg;
    public String mMsg;

    // 转换成JSON对象
    public JSONObject json() throws JSONException {
        JSONObject eventObj = new JSONObject();
        eventObj.put("group_id", this.mGroupId);
        eventObj.put("client_ts", this.mClientTs);
        eventObj.put("name", this.mName);
        eventObj.put("scene", this.mScene);
        // mPosId is sent as placement_id and mChannelPosId as channel_placement_id; null strings
        // are dropped by put, and numeric fields are always written.
        eventObj.put("placement_id", this.mPosId);
        eventObj.put("channel", this.mChannel);
        eventObj.put("channel_app_id", this.mChannelAppId);
        eventObj.put("channel_placement_id", this.mChannelPosId);
        eventObj.put("err_stack", this.mErrStack);
        eventObj.put("err_msg", this.mErrMsg);
        eventObj.put("msg", this.mMsg);
        return eventObj;
    }
}
