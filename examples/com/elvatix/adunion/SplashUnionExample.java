/*
 * Drives the splash union end to end under Robolectric. A local backend serves the union's
 * requests, then the TT SDK and the union are started. The test waits until position "au-splash-1"
 * of type "2" is known and then loads the splash into a container added to the activity's content
 * view. The system property must be set before SDKConfiguration.init, because
 * AdPlatformManager.platformUrl reads it when loadPositions sends its request. After the load, a
 * click is made and the backend's stats and the first union request's headers are printed.
 */
package com.elvatix.adunion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvatix.adunion.core.SDKConfiguration;
import com.elvatix.adunion.core.data.AdPlatformManager;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.mads.splash.SplashAdController;

import backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;

/**
 * Example host: an app starts the splash union against the local platform (examples/backend.json, app
 * "5001") and loads position "au-splash-1", whose first platform slot is empty, into a container.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashUnionExample {

    /**
     * Advances the main looper's fake clock in 50 ms steps and sleeps 10 ms of real time at each
     * step so work on other threads can progress. For example, pump(500) runs 10 steps, which is
     * 500 ms fake and about 100 ms real; any fakeMs from 1 to 50 runs one step.
     */
    private static void pump(long fakeMs) throws InterruptedException {
        for (long t = 0; t < fakeMs; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        LocalBackend backend = new LocalBackend(Paths.get("examples/backend.json"));
        // With "/adunion" appended, loadPositions asks "<backend>/adunion/positions?app_id=5001".
        System.setProperty("elvatix.platform.url", backend.url() + "/adunion");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("tt-demo").build(), new TTAdSdk.InitCallback() {
            public void success() { System.out.println("[union] app: TT SDK started"); }
            public void fail(int code, String msg) { System.out.println("[union] app: TT SDK failed " + code); }
        });
        SDKConfiguration.init(activity, "5001");
        // The deadline is 10 s of wall-clock time; on timeout the loop simply ends, and the test
        // goes on to the load.
        long end = System.currentTimeMillis() + 10_000;
        while (AdPlatformManager.getAdPositionMeta("2", "au-splash-1") == null && System.currentTimeMillis() < end) {
            pump(50);
        }

        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        // The listener only prints, and the exposure callback also prints how many children the
        // container has at that moment.
        SplashAdController.getInstance().loadSplashAd(activity, container, "au-splash-1", new OnAuSplashAdListener() {
            public void onSplashExposure() { System.out.println("[union] onSplashExposure, container children=" + container.getChildCount()); }
            public void onSplashDismissed() { System.out.println("[union] onSplashDismissed"); }
            public void onSplashLoadFailed(String message) { System.out.println("[union] onSplashLoadFailed(" + message + ")"); }
            public void onSplashClicked() { System.out.println("[union] onSplashClicked"); }
        });
        // This gives the load time to fill the container before the click, which reads the
        // container's first child and its first child and throws if either is missing.
        pump(500);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // Four more fake seconds after the click let later callbacks and the stats reports reach
        // the backend.
        pump(4000);
        System.out.println("[union] platform stats received: " + backend.stats);
        System.out.println("[union] request headers: User-Agent=" + backend.unionHeaders.get(0).get("User-agent")
                + " di=" + backend.unionHeaders.get(0).get("Di"));
        // The position is torn down before the backend stops.
        SplashAdController.getInstance().onDestroy("au-splash-1");
        backend.stop();
    }
}
