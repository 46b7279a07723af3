/*
 * Drives the SDK's quick-play and object APIs end to end against a local backend under
 * Robolectric, and asserts the exact order of listener callbacks for each flow. setUp builds one
 * shared AdHost for app 3001 and runs SDK init once. Each test then clears the recorded calls,
 * takes a fresh activity and starts an ad. It pumps the main looper until a marker callback
 * arrives, then clicks child views of the placed ad to drive click and close. The reward tests put
 * back the uid and the reward flag they change, since every test shares the one SDK state.
 */
package com.lanvovia.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanvovia.sdk.AdHost;
import com.lanvovia.sdk.spi.DLGBannerAdListener;
import com.lanvovia.sdk.spi.DLGBannerQuickAdListener;
import com.lanvovia.sdk.spi.DLGInitCallback;
import com.lanvovia.sdk.spi.DLGNativeAdListener;
import com.lanvovia.sdk.spi.DLGRewardQuickAdListener;
import com.lanvovia.sdk.spi.DLGSplashAdListener;
import com.lanvovia.sdk.spi.DLGSplashQuickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdFlowsTest {
    /**
     * Static and built only when null, so DLGSdk.init with its global state runs once and every
     * later test reuses the same backend and configuration.
     */
    private static AdHost host;
    /**
     * Set by rewardListener's onLoad so a test can inspect the ad after it was shown.
     */
    private DLGRewardAd rewardAd;
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        if (host == null) {
            // Scene values follow how the tests use each id: 1 for splashes (301, 302, 308), 2 for
            // native (307), 3 for reward (303, 304, 309) and 4 for banner (305, 306). An entry
            // with an empty placement_id is the one a waterfall has to move past, as 301 and 303
            // show; 302 has nothing after it.
            host = new AdHost("{\"3001\":" + AdHost.config("["
                    + "{\"id\":301,\"scene\":1,\"map_tb\":[{\"channel\":1,\"placement_id\":\"\"},{\"channel\":4,\"placement_id\":\"4001\"}]},"
                    + "{\"id\":302,\"scene\":1,\"map_tb\":[{\"channel\":1,\"placement_id\":\"\"}]},"
                    + "{\"id\":303,\"scene\":3,\"verify_url\":\"{backend}/verify\",\"map_tb\":[{\"channel\":2,\"placement_id\":\"\"},"
                    + "{\"channel\":1,\"placement_id\":\"r1\"}]},"
                    + "{\"id\":304,\"scene\":3,\"map_tb\":[{\"channel\":4,\"placement_id\":\"4002\"}]},"
                    + "{\"id\":305,\"scene\":4,\"map_tb\":[{\"channel\":2,\"placement_id\":\"b1\"}]},"
                    + "{\"id\":306,\"scene\":4,\"map_tb\":[{\"channel\":1,\"placement_id\":\"b2\"}]},"
                    + "{\"id\":307,\"scene\":2,\"map_tb\":[{\"channel\":1,\"placement_id\":\"n1\"}]},"
                    + "{\"id\":308,\"scene\":1,\"map_tb\":[{\"channel\":1,\"placement_id\":\"s1\"}]},"
                    + "{\"id\":309,\"scene\":3,\"map_tb\":[{\"channel\":2,\"placement_id\":\"r2\"}]}]") + "}");
            // Init runs with uid u1, which the reward test expects to find in the verification
            // request.
            DLGSdk.init(Robolectric.buildActivity(Activity.class).setup().get(),
                    DLGConfig.NewBuilder().appId("3001").uid("u1").debuggable(true).build(), new DLGInitCallback() {
                        public void onSuccess() { host.call("init"); }
                        public void onFail(int code, String message) { host.call("init " + code); }
                    });
            // Waits for either callback; comparing with [init] then fails every test if onFail
            // fired instead.
            AdHost.pumpUntil(() -> !host.calls.isEmpty());
            assertEquals("[init]", host.calls.toString());
        }
        // Cleared on every run, and each test gets a new activity, so views left by earlier tests
        // never become lastAd.
        host.calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    /**
     * Each listener records callback names as plain strings, so a test can compare the whole
     * sequence through calls.toString().
     */
    private DLGSplashQuickListener splashListener() {
        return new DLGSplashQuickListener() {
            public void onLoad() { host.call("load"); }
            public void onShow() { host.call("show"); }
            public void onClick() { host.call("click"); }
            public void onClose() { host.call("close"); }
            public void onError(int code, String message) { host.call("error " + code); }
            public void onTimeout() { host.call("timeout"); }
            public void onTimeOver() { host.call("time over"); }
        };
    }

    private DLGRewardQuickAdListener rewardListener() {
        return new DLGRewardQuickAdListener() {
            public void onLoad(DLGRewardAd ad) { host.call("load"); rewardAd = ad; }
            public void onShow() { host.call("show"); }
            public void onClick() { host.call("click"); }
            public void onRewardArrived(boolean valid, Bundle extras) {
                // An invalid reward also records the ERROR_REWARD_ARRIVED_CODE extra, giving for
                // example "reward false 1050" when the uid is empty.
                host.call("reward " + valid + (valid ? "" : " " + extras.getInt("ERROR_REWARD_ARRIVED_CODE")));
            }
            public void onClose() { host.call("close"); }
            public void onError(int code, String message) { host.call("error " + code); }
            public void onPlayEnd() { host.call("play end"); }
        };
    }

    private DLGBannerQuickAdListener bannerListener() {
        return new DLGBannerQuickAdListener() {
            public void onLoad(View view) {
                host.call("load");
                // onLoad can fire several times for one banner, as in the render retry case.
                // Adding a view that already has a parent throws IllegalStateException, so it is
                // added only once.
                if (view.getParent() == null) content.addView(view);
            }
            public void onShow() { host.call("show"); }
            public void onClick() { host.call("click"); }
            public void onClose() { host.call("close"); }
            public void onError(int code, String message) { host.call("error " + code); }
        };
    }

    /**
     * Returns the most recently added child, cast to ViewGroup; tests use it to reach the view the
     * SDK placed last and click inside it.
     */
    private static ViewGroup lastAd(ViewGroup parent) {
        return (ViewGroup) parent.getChildAt(parent.getChildCount() - 1);
    }

    @Test
    public void splashWaterfallMovesPastANoFillAndShowsInTheContainer() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        content.addView(container);
        DLGSdk.playSplash(activity, DLGPos.newBuilder().id("301").build(), container, splashListener());
        AdHost.pumpUntil(() -> host.calls.contains("show"));
        // In the shown splash, child 0 takes the click and child 1 closes it, after which the
        // container must be empty.
        lastAd(container).getChildAt(0).performClick();
        lastAd(container).getChildAt(1).performClick();
        assertEquals("[load, show, click, close]", host.calls.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashesLeftToRunOutEndInTimeOverThenClose() throws Exception {
        for (String pos : new String[] {"308", "301"}) { // GDT, then Kwad after a GDT no-fill
            host.calls.clear();
            FrameLayout container = new FrameLayout(activity);
            content.addView(container);
            DLGSdk.playSplash(activity, DLGPos.newBuilder().id(pos).build(), container, splashListener());
            AdHost.pumpUntil(() -> host.calls.contains("close"));
            // The position id is the assertion message, so a failure names the iteration. Without
            // any click, each splash ends on its own with time over and then close.
            assertEquals(pos, "[load, show, time over, close]", host.calls.toString());
            assertEquals(0, container.getChildCount());
        }
    }

    @Test
    public void splashErrorsEndTheWaterfall() throws Exception {
        // A finished activity is the third failure case: a splash played on it must fail with 1011
        // instead of showing.
        Activity finished = Robolectric.buildActivity(Activity.class).setup().get();
        finished.finish();
        DLGSdk.playSplash(activity, DLGPos.newBuilder().id("302").build(), new FrameLayout(activity), splashListener());
        DLGSdk.playSplash(activity, DLGPos.newBuilder().id("999").build(), new FrameLayout(activity), splashListener());
        DLGSdk.playSplash(finished, DLGPos.newBuilder().id("301").build(), new FrameLayout(activity), splashListener());
        // Each bad request gives exactly one error. 302 has only an empty placement, 999 is not
        // configured, and the last call targets a finished activity.
        AdHost.pumpUntil(() -> host.calls.size() == 3);
        assertEquals("[error 1010, error 1040, error 1011]", host.calls.toString());
    }

    @Test
    public void rewardIsVerifiedWithTheUidOrRefused() throws Exception {
        // 303 falls from the empty channel 2 entry to channel 1. It has a verify_url, so the
        // reward is confirmed by a request that the backend records in verifies.
        DLGSdk.playRewardAd(activity, "303", rewardListener());
        AdHost.pumpUntil(() -> host.calls.contains("reward true"));
        // Child 1 of the reward view closes it.
        lastAd(content).getChildAt(1).performClick();
        assertEquals("[load, show, play end, reward true, close]", host.calls.toString());
        // The newest verify request must carry the SDK uid and the position id.
        Map<String, String> verify = host.backend.verifies.get(host.backend.verifies.size() - 1);
        assertEquals("u1", verify.get("uid"));
        assertEquals("303", verify.get("pos_id"));

        host.calls.clear();
        // With an empty uid the reward is refused with 1050 in its extras. The uid is set back to
        // u1 because the other tests share this SDK state.
        DLGSdk.uid("");
        DLGSdk.playRewardAd(activity, DLGPos.newBuilder().id("303").build(), rewardListener());
        AdHost.pumpUntil(() -> host.calls.contains("reward false 1050"));
        DLGSdk.uid("u1");

        host.calls.clear();
        int verifies = host.backend.verifies.size();
        // 304 has no verify_url, so the reward arrives before play end and no verify request is
        // made, as the unchanged count shows.
        DLGSdk.playRewardAd(activity, "304", rewardListener());
        AdHost.pumpUntil(() -> host.calls.contains("reward true"));
        // For this ad, child 0 closes it.
        lastAd(content).getChildAt(0).performClick();
        assertEquals("[load, show, reward true, play end, close]", host.calls.toString());
        assertEquals(verifies, host.backend.verifies.size());
    }

    @Test
    public void pangleRewardIsNoLongerLoadedOnceShownAndGivesNoUnverifiedReward() throws Exception {
        // Makes the channel 2 reward report itself invalid; it is set back to true right after
        // play end so later tests get a valid reward.
        com.bytedance.sdk.openadsdk.TTRewardVideoAd.sRewardValid = false;
        DLGSdk.playRewardAd(activity, "309", rewardListener());
        AdHost.pumpUntil(() -> host.calls.contains("play end"));
        com.bytedance.sdk.openadsdk.TTRewardVideoAd.sRewardValid = true;
        // Once shown, the ad must no longer count as loaded, and no reward callback is recorded at
        // all for 309, which has no verify_url.
        assertFalse(rewardAd.isLoaded());
        lastAd(content).getChildAt(1).performClick();
        assertEquals("[load, show, play end, close]", host.calls.toString());
    }

    @Test
    public void bannerLoadsIntoItsFrameAndRetriesRenderErrors() throws Exception {
        DLGSdk.playBannerAd(activity, "306", bannerListener());
        AdHost.pumpUntil(() -> host.calls.contains("show"));
        // Walks three last-child levels down from content to reach the view inside the banner that
        // takes the click.
        lastAd(lastAd(lastAd(content))).getChildAt(0).performClick();
        assertEquals("[load, show, click]", host.calls.toString());

        host.calls.clear();
        // Two forced render failures: each attempt calls onLoad, and the third attempt renders, so
        // three loads come before show.
        TTNativeExpressAd.sRenderFailures = 2;
        DLGSdk.playBannerAd(activity, "305", bannerListener());
        AdHost.pumpUntil(() -> host.calls.contains("show"));
        assertEquals("[load, load, load, show]", host.calls.toString());

        host.calls.clear();
        // Three failures use up all three attempts, so the flow ends in error 1011 instead of
        // show.
        TTNativeExpressAd.sRenderFailures = 3;
        DLGSdk.playBannerAd(activity, "305", bannerListener());
        AdHost.pumpUntil(() -> host.calls.contains("error 1011"));
        assertEquals("[load, load, load, error 1011]", host.calls.toString());
    }

    @Test
    public void objectApiBuildsAdsOrErrorAdsWithTheirCode() throws Exception {
        DLGNativeAd nativeAd = DLGSdk.newNativeAd(activity, "307");
        nativeAd.setListener(new DLGNativeAdListener() {
            public void onLoad(List<DLGNativeAdView> ads) {
                host.call("load " + ads.size());
                for (DLGNativeAdView ad : ads) {
                    content.addView(ad);
                    ad.render();
                }
            }
            public void onError(int channel, int code, String message) { host.call("error " + code); }
            public void onRender(DLGNativeAdView view) { host.call("render"); }
            public void onShow(DLGNativeAdView view) { host.call("show"); }
            public void onClicked(DLGNativeAdView view) { host.call("click"); }
            public void onClose(DLGNativeAdView view) { host.call("close"); }
        });
        // Asks for 2 ads; the listener adds and renders each one, giving load 2 and then a render
        // and a show per ad, 5 calls in all.
        nativeAd.load(activity, 2);
        AdHost.pumpUntil(() -> host.calls.size() == 5);
        assertEquals("[load 2, render, show, render, show]", host.calls.toString());

        host.calls.clear();
        // An unknown id through the object API gives 1014, while the quick API gave 1040 for the
        // same id.
        DLGSplashAd splash = DLGSdk.newSplashAd(activity, "999");
        splash.setListener(new DLGSplashAdListener() {
            public void onLoad() { }
            public void onShow() { }
            public void onClick() { }
            public void onClose() { }
            public void onError(int channel, int code, String message) { host.call("splash error " + code); }
            public void onTimeout() { }
            public void onTimeOver() { }
        });
        splash.show(activity, new FrameLayout(activity));
        DLGBannerAd banner = DLGSdk.newBannerAd(activity, "306");
        banner.setListener(new DLGBannerAdListener() {
            public void onLoad(View view) { host.call("banner load " + view.getClass().getSimpleName()); }
            public void onShow() { }
            public void onClick() { }
            public void onClose() { }
            public void onError(int channel, int code, String message) { host.call("banner error " + code); }
        });
        banner.loadAd(activity);
        // The splash and the banner run at the same time, so only membership is checked, not
        // order.
        AdHost.pumpUntil(() -> host.calls.size() == 2);
        assertTrue(host.calls.contains("splash error 1014"));
        assertTrue(host.calls.contains("banner load UnifiedBannerView"));
    }

    @Test
    public void requestPermissionAsksTheActivity() {
        // The SDK asks the activity for its permissions with request code 25.
        DLGSdk.requestPermission(activity);
        assertEquals(25, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
