/*
 * Checks reward preloading, with preload enabled at init. The SDK keeps a loaded reward ad ready
 * for a position and hands it out through both newRewardAd and playRewardAd. The test waits for
 * the position to be ready again before each use, and changing the orientation drops the ad. A
 * separate backend serves app 4001 with one filled position, 401, and one, 402, whose only entry
 * has an empty placement id.
 */
package com.lanvovia.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Bundle;

import com.lanvovia.sdk.AdHost;
import com.lanvovia.sdk.main.PreloadManager;
import com.lanvovia.sdk.spi.DLGInitCallback;
import com.lanvovia.sdk.spi.DLGRewardQuickAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    @Test
    public void preloadedRewardIsTakenFirstAndOrientationClearsIt() throws Exception {
        AdHost host = new AdHost("{\"4001\":" + AdHost.config(
                "[{\"id\":401,\"scene\":3,\"map_tb\":[{\"channel\":1,\"placement_id\":\"r4\"}]},"
                + "{\"id\":402,\"scene\":3,\"map_tb\":[{\"channel\":1,\"placement_id\":\"\"}]}]") + "}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DLGSdk.init(activity, DLGConfig.NewBuilder().appId("4001").preload(true).build(), new DLGInitCallback() {
            public void onSuccess() { host.call("init"); }
            public void onFail(int code, String message) { host.call("init " + code); }
        });
        AdHost.pumpUntil(() -> PreloadManager.getInstance().isReady("401"));
        // While 401 is ready, newRewardAd returns the preloaded LoadedRewardAd instead of starting
        // a new load.
        assertEquals("LoadedRewardAd", DLGSdk.newRewardAd(activity, "401").getClass().getSimpleName());

        AdHost.pumpUntil(() -> PreloadManager.getInstance().isReady("401"));
        // The quick API takes the preloaded ad as well: onLoad reports LoadedRewardAd, and by then
        // init's success has been recorded first.
        DLGSdk.playRewardAd(activity, "401", new DLGRewardQuickAdListener() {
            public void onLoad(DLGRewardAd ad) { host.call("load " + ad.getClass().getSimpleName()); }
            public void onShow() { host.call("show"); }
            public void onClick() { }
            public void onRewardArrived(boolean valid, Bundle extras) { }
            public void onClose() { }
            public void onError(int code, String message) { host.call("error " + code); }
            public void onPlayEnd() { }
        });
        AdHost.pumpUntil(() -> host.calls.contains("show"));
        assertEquals("[init, load LoadedRewardAd, show]", host.calls.toString());

        AdHost.pumpUntil(() -> PreloadManager.getInstance().isReady("401"));
        // The orientation change clears the ready ad at once: readiness is checked with no looper
        // pump in between.
        DLGSdk.orientation(DLGSdk.ORIENTATION_LANDSCAPE);
        assertFalse(PreloadManager.getInstance().isReady("401"));

        // a position whose only network has no fill is tried again once its waterfall is spent
        AdHost.pumpUntil(() -> host.backend.logs.stream().filter(log -> log.optJSONObject("event").optInt("placement_id") == 402
                && log.optJSONObject("event").optString("name").equals("adp_load")).count() >= 2);
    }
}
