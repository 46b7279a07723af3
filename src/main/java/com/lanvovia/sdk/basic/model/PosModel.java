/*
 * Parses one placement from the configuration's placements array: its numeric id, scene type,
 * verification endpoint and a table of per-channel mappings, each row parsed by PosMapModel.
 * ConfigProvider stores these objects keyed by the id converted to a string.
 */
package com.lanvovia.sdk.basic.model;

import com.lanvovia.sdk.support.network.ResponseModel;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @remarks 投放场景配置模型对象
 */
public class PosModel implements ResponseModel {
    public int mId;
    public int mScene;
    public String mVerifyUrl;
    public List<PosMapModel> mMapTb = new LinkedList<>();

    @Override
    public boolean isSuccess(int httpCode, JSONObject dataObj) {
        return dataObj.optInt("code", 0) == 200;
    }

    @Override
    public void parse(JSONObject dataObj) {
        // 解析投放场景id
        this.mId = dataObj.optInt("id", 0);
        // 解析投放场景类型
        this.mScene = dataObj.optInt("scene", 0);
        // 投放场景验证Api
        this.mVerifyUrl = dataObj.optString("verify_url", "");
        // 解析投放渠道映射表
        JSONArray mapArr = dataObj.optJSONArray("map_tb");
        // Without map_tb the placement keeps an empty table; parse appends rather than replaces,
        // so reusing an instance accumulates rows.
        if (mapArr == null) {
            return;
        }
        // Elements that are not objects make getJSONObject throw and are skipped.
        for (int iter = 0; iter < mapArr.length(); iter++) {
            try {
                JSONObject dataItem = mapArr.getJSONObject(iter);
                PosMapModel it = new PosMapModel();
                it.parse(dataItem);
                this.mMapTb.add(it);
            } catch (JSONException ignore) {
            }
        }
    }
}
