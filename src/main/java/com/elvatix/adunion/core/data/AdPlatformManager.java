/*
 * Keeps the app's ad positions in a static concurrent map keyed "type:id", filled from the
 * platform's JSON. loadPositions sends a GET through HttpManager. On a response it clears the map
 * and adds each parsed position, so getAdPositionMeta finds nothing before the first response and
 * may see a partial map while the map is refilled. A request error only logs. Unreadable JSON also
 * only logs: it leaves the map untouched if "positions" is missing, but leaves it partly filled if
 * an entry fails to parse after the clear.
 */
package com.elvatix.adunion.core.data;

import com.android.volley.VolleyError;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.library.network.AuResponseCallback;
import com.elvatix.library.network.HttpManager;
import com.elvatix.library.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's ad positions, as the platform gives them. The platform's address is the setting
 * "elvatix.platform.url".
 */
public class AdPlatformManager {

    private static final String TAG = "AdPlatformManager";

    /**
     * A concurrent map, so getAdPositionMeta can read while a response is being stored.
     */
    private static final Map<String, AdPositionMeta> sPositions = new ConcurrentHashMap<>();

    /**
     * The property is read on every call, so setting it before loadPositions redirects the
     * request.
     */
    public static String platformUrl() {
        return System.getProperty("elvatix.platform.url", "https://adunion.example/api/v1");
    }

    /**
     * Asks the platform for the app's positions; they replace the known ones when they arrive.
     */
    public static void loadPositions(String appId) {
        // appId is appended as given, so "5001" gives "<url>/positions?app_id=5001".
        HttpManager.getInstance().stringGet(platformUrl() + "/positions?app_id=" + appId, new AuResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray positions = new JSONObject(response).getJSONArray("positions");
                    sPositions.clear();
                    for (int i = 0; i < positions.length(); i++) {
                        AdPositionMeta meta = parse(positions.getJSONObject(i));
                        // For example, type "2" and id "au-splash-1" give the key "2:au-splash-1".
                        // A later entry with the same key replaces the earlier one.
                        sPositions.put(meta.type + ":" + meta.auPositionId, meta);
                    }
                    LogUtils.flog(TAG, "positions loaded: " + sPositions.size());
                } catch (JSONException e) {
                    LogUtils.e(TAG, "positions unreadable: " + e.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                LogUtils.e(TAG, "positions not loaded: " + error);
            }
        });
    }

    private static AdPositionMeta parse(JSONObject json) throws JSONException {
        AdPositionMeta meta = new AdPositionMeta();
        meta.type = json.getString("type");
        meta.auPositionId = json.getString("id");
        JSONArray platforms = json.getJSONArray("platforms");
        for (int i = 0; i < platforms.length(); i++) {
            JSONObject platform = platforms.getJSONObject(i);
            AdPosition position = new AdPosition();
            position.platformName = platform.getString("platform");
            position.auPositionId = meta.auPositionId;
            // optString yields "" when "position_id" is absent. "platform", "type" and "id" are
            // required, and getString throws if any of them is missing.
            position.positionId = platform.optString("position_id");
            meta.platforms.add(position);
        }
        return meta;
    }

    /**
     * The position of this type (such as "2", splash) and id, or null when the platform has none.
     */
    public static AdPositionMeta getAdPositionMeta(String type, String posId) {
        // This also returns null before any response arrives, and for any pair not in the last
        // list.
        return sPositions.get(type + ":" + posId);
    }
}
