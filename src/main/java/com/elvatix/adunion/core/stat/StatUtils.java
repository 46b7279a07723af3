/*
 * Reports request, show and click events for one platform slot as a fire-and-forget GET to the
 * /stat path under AdPlatformManager's platform URL. Each public method only fixes the event name
 * and hands off to stat, which builds the query and logs the outcome. The caller gets no result
 * and no error.
 */
package com.elvatix.adunion.core.stat;

import com.android.volley.VolleyError;
import com.elvatix.adunion.core.data.AdPlatformManager;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.network.AuResponseCallback;
import com.elvatix.library.network.HttpManager;
import com.elvatix.library.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends ad request, show and click events of a platform slot to the platform's stat endpoint.
 */
public class StatUtils {

    private static final String TAG = "StatUtils";

    public static void statAdRequestEvent(AdPosition position, String adType) {
        stat("request", position, adType);
    }

    public static void statAdShowEvent(AdPosition position, String adType) {
        stat("show", position, adType);
    }

    public static void statAdClickEvent(AdPosition position, String adType) {
        stat("click", position, adType);
    }

    private static void stat(String event, AdPosition position, String adType) {
        // Example: a show of slot t1 of position s1 on toutiao with adType "2" becomes
        // <platformUrl>/stat?event=show&type=2&platform=toutiao&au_position_id=s1&position_id=t1.
        // Only the three slot fields are percent-encoded; event and adType go in as given.
        String url = AdPlatformManager.platformUrl() + "/stat?event=" + event + "&type=" + adType
                + "&platform=" + encode(position.platformName) + "&au_position_id=" + encode(position.auPositionId)
                + "&position_id=" + encode(position.positionId);
        // The GET runs asynchronously and both outcomes are only logged, so a lost stat never
        // reaches the caller.
        HttpManager.getInstance().stringGet(url, new AuResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i(TAG, event + " stat sent");
            }

            @Override
            public void onError(VolleyError error) {
                LogUtils.e(TAG, event + " stat not sent: " + error);
            }
        });
    }

    /**
     * String.valueOf turns a null field into the text "null" instead of failing. UTF-8 is a
     * charset every Java platform must support, so the catch is not expected to run.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
