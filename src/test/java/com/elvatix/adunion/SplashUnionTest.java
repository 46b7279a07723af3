/*
 * Drives SplashAdController through its failure and success paths against a LocalBackend and
 * checks both the listener calls, collected in order in calls, and the stat GETs the backend
 * records. The steps run in one test because each depends on the SDK state the one before left
 * behind: no initialization, then initialized, then a remembered platform for s1.
 */
package com.elvatix.adunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvatix.adunion.core.SDKConfiguration;
import com.elvatix.adunion.core.data.AdPlatformManager;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.mads.splash.SplashAdController;
import com.lanvovia.sdk.AdHost;

import backend.LocalBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashUnionTest {
    /**
     * Static so the backend is built once per class, since the platform URL system property points
     * at it for the whole run.
     */
    private static LocalBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    private final OnAuSplashAdListener listener = new OnAuSplashAdListener() {
        public void onSplashExposure() { calls.add("exposure"); }
        public void onSplashDismissed() { calls.add("dismissed"); }
        public void onSplashLoadFailed(String message) { calls.add("failed: " + message); }
        public void onSplashClicked() { calls.add("clicked"); }
    };

    @Before
    public void setUp() throws Exception {
        if (backend == null) {
            // App 5002 has two splash positions, each starting with a toutiao slot whose
            // position_id is empty. After it, s1 has toutiao slot t1 and s2 has slot o1 on a
            // platform named other.
            backend = new LocalBackend(new JSONObject("{\"union\":{\"5002\":{\"positions\":["
                    + "{\"type\":\"2\",\"id\":\"s1\",\"platforms\":[{\"platform\":\"toutiao\",\"position_id\":\"\"},"
                    + "{\"platform\":\"toutiao\",\"position_id\":\"t1\"}]},"
                    + "{\"type\":\"2\",\"id\":\"s2\",\"platforms\":[{\"platform\":\"toutiao\",\"position_id\":\"\"},"
                    + "{\"platform\":\"other\",\"position_id\":\"o1\"}]}]}}}"));
            System.setProperty("elvatix.platform.url", backend.url() + "/adunion");
        }
    }

    /**
     * Each stat becomes "event position_id", so a request for an empty-id slot reads "request "
     * with a trailing space.
     */
    private List<String> statEvents() {
        List<String> events = new ArrayList<>();
        for (Map<String, String> stat : backend.stats) {
            events.add(stat.get("event") + " " + stat.get("position_id"));
        }
        return events;
    }

    @Test
    public void splashTriesThePlatformsInTurnAndReportsToTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        SplashAdController controller = SplashAdController.getInstance();
        controller.loadSplashAd(activity, container, "s1", listener);
        AdHost.pumpUntil(() -> !calls.isEmpty());
        // Before TTAdSdk and SDKConfiguration are initialized, the load fails straight away with
        // the initialization-required message.
        assertEquals("[failed: Mob4399 SDK need initialization first]", calls.toString());

        TTAdSdk.init(app, new TTAdConfig.Builder().appId("tt").build(), new TTAdSdk.InitCallback() {
            public void success() { }
            public void fail(int code, String msg) { }
        });
        SDKConfiguration.init(activity, "5002");
        // Waits until the backend's positions are loaded, with s2 as the sign.
        AdHost.pumpUntil(() -> AdPlatformManager.getAdPositionMeta("2", "s2") != null);

        // While this file exists in the external config directory, the load fails with the
        // configuration-environment message. It is deleted afterwards so the later steps load
        // normally.
        File envConfig = new File(app.getExternalFilesDir("config"), "Ad-Env.config");
        assertTrue(envConfig.createNewFile());
        calls.clear();
        controller.loadSplashAd(activity, container, "s1", listener);
        AdHost.pumpUntil(() -> !calls.isEmpty());
        assertEquals("[failed: 当前处于配置环境，无法播放广告]", calls.toString());
        assertTrue(envConfig.delete());

        calls.clear();
        controller.loadSplashAd(activity, container, "unknown", listener);
        AdHost.pumpUntil(() -> !calls.isEmpty());
        assertEquals("[failed: Can not load ad,please check the posId is correct]", calls.toString());

        calls.clear();
        controller.loadSplashAd(activity, container, "s2", listener);
        AdHost.pumpUntil(() -> !calls.isEmpty());
        // s2 skips past its empty toutiao slot to the other platform, for which SplashAdFactory
        // makes no splash, so the listener gets the no-platform message for other.
        assertEquals("[failed: no platform found for other]", calls.toString());

        calls.clear();
        controller.loadSplashAd(activity, container, "s1", listener);
        // s1 goes past its empty slot to t1 and shows. The clicks on the first and second child of
        // the shown view are expected to give clicked and then dismissed.
        AdHost.pumpUntil(() -> calls.contains("exposure"));
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("[exposure, clicked, dismissed]", calls.toString());
        // Five stats are expected: two requests for empty-id slots, one request for t1, and a show
        // and a click for t1.
        AdHost.pumpUntil(() -> statEvents().size() == 5);
        List<String> received = statEvents();
        Collections.sort(received); // the stats go out on Volley's threads, in any order
        assertEquals("[click t1, request , request , request t1, show t1]", received.toString());

        backend.stats.clear();
        // Loading s1 again reaches the show of t1 without a request for the empty slot, so the
        // controller starts where the last success was.
        controller.loadSplashAd(activity, container, "s1", listener);
        AdHost.pumpUntil(() -> statEvents().contains("show t1"));
        assertFalse(statEvents().contains("request "));
        // onDestroy drops the kept state for s1, so the next load starts at the empty slot again
        // and sends "request ".
        controller.onDestroy("s1");
        controller.loadSplashAd(activity, container, "s1", listener);
        AdHost.pumpUntil(() -> statEvents().contains("request "));
    }
}
