/*
 * Parses the client configuration response into retry timing, a pre-request delay, flow counts and
 * two lists, handing each array element to NetworkModel.parse or PosModel.parse. Success is judged
 * only by the body's code field equalling 200; the HTTP status is not consulted. The lists are
 * appended to and never cleared, so a second parse on the same instance adds duplicates.
 */
package com.lanvovia.sdk.basic.model;

import com.lanvovia.sdk.support.network.ResponseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @remarks     客户端配置响应
 */
public class ConfigModel implements ResponseModel {
    /**
     * These defaults hold until parse runs and match the fallbacks parse uses when a key is
     * absent; for example, both flow counts fall back to 1.
     */
    public long mRetryDelay = 0;
    public int mRetryCount = 0;
    public long mPrepareDelay = 0;
    public int mFlowCount = 1;
    public int mFlowSubCount = 1;
    public List<NetworkModel> mNetworks = new ArrayList<>();
    public List<PosModel> mPoss = new ArrayList<>();

    @Override
    public boolean isSuccess(int httpCode, JSONObject dataObj) {
        return dataObj.optInt("code", 0) == 200;
    }

    @Override
    public void parse(JSONObject dataObj) {
        // 解析重试间隔
        this.mRetryDelay = dataObj.optLong("retry_delay", 0);
        // 解析重试次数
        this.mRetryCount = dataObj.optInt("retry_count", 0);
        // 预请求延迟
        this.mPrepareDelay = dataObj.optInt("prepare_delay", 0);
        // 流程数量
        this.mFlowCount = dataObj.optInt("flow_count", 1);
        this.mFlowSubCount = dataObj.optInt("flow_sub_count", 1);
        // 解析渠道映射表
        JSONArray networkArr = dataObj.optJSONArray("networks");
        if (networkArr == null) {
            return;
        }
        // An element that is not a JSON object makes getJSONObject throw, so that element is
        // skipped and the remaining elements still parse.
        for (int iter = 0; iter < networkArr.length(); iter++) {
            try {
                JSONObject dataItem = networkArr.getJSONObject(iter);
                NetworkModel it = new NetworkModel();
                it.parse(dataItem);
                this.mNetworks.add(it);
            } catch (JSONException ignore) {
            }
        }
        // 解析投放场景表
        if (!dataObj.has("placements")) {
            return;
        }
        JSONArray posArr = dataObj.optJSONArray("placements");
        if (posArr == null) {
            return;
        }
        for (int iter = 0; iter < posArr.length(); iter++) {
            try {
                JSONObject dataItem = posArr.getJSONObject(iter);
                PosModel it = new PosModel();
                it.parse(dataItem);
                this.mPoss.add(it);
            } catch (JSONException ignore) {
            }
        }
    }
}
