/*
 * Runs the ad SDK end to end under Robolectric against LocalBackend: init, then a splash, a reward
 * ad and a banner, in that order. Each step waits on a flag set by its own callbacks before the
 * next one starts. The config and log addresses are system properties set before init. pump
 * advances the main looper's fake clock with short real sleeps, and pumpUntil repeats pump until a
 * condition holds or 15 s of real time pass; a timeout never fails the run. At the end, the event
 * names in the logs the backend received are printed.
 */
package com.lanvovia.sdk.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvovia.sdk.spi.DLGBannerQuickAdListener;
import com.lanvovia.sdk.spi.DLGInitCallback;
import com.lanvovia.sdk.spi.DLGRewardQuickAdListener;
import com.lanvovia.sdk.spi.DLGSplashQuickListener;

import backend.LocalBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Example host: an app starts the ad SDK against the local backend (examples/backend.json, app "1001"),
 * then plays a splash (its first entry has no fill, so the waterfall moves on), a reward ad to its reward,
 * and a banner, printing every callback and the events the log server received.
 */
@RunWith(RobolectricTestRunner.class)
public class DLGSdkExample {

    /**
     * Each 50 ms fake step sleeps 5 ms of real time, so pump(5000) is 100 steps and about half a
     * second of real time.
     */
    private static void pump(long fakeMs) throws InterruptedException {
        for (long t = 0; t < fakeMs; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /**
     * The deadline is wall-clock time, not fake time, so a condition that never comes true costs
     * 15 s and then the run continues.
     */
    private static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            pump(50);
        }
    }

    /**
     * Clicks the second child of the content view's most recently added child. It throws if that
     * child is not a ViewGroup or has fewer than two children.
     */
    private static void tapCorner(ViewGroup content) {
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ad.getChildAt(1).performClick();
    }

    @Test
    public void run() throws Exception {
        LocalBackend backend = new LocalBackend(Paths.get("examples/backend.json"));
        System.setProperty("quhe.config.url", backend.url() + "/config");
        System.setProperty("lanvovia.log.url", backend.url() + "/post/adlog");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        // One-element arrays let the anonymous callbacks and lambdas set a flag that the test
        // reads, since captured locals must be effectively final.
        boolean[] inited = {false};
        DLGSdk.init(activity, DLGConfig.NewBuilder().appId("1001").uid("user-1").activity(activity).build(),
                new DLGInitCallback() {
                    @Override
                    public void onSuccess() {
                        inited[0] = true;
                        System.out.println("[sdk] init onSuccess, isInited=" + DLGSdk.isInited());
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // onFail also sets the flag, so a failed init moves on at once instead of
                        // waiting out the 15 s.
                        inited[0] = true;
                        System.out.println("[sdk] init onFail(" + code + ", " + message + ")");
                    }
                });
        pumpUntil(() -> inited[0]);

        FrameLayout splashContainer = new FrameLayout(activity);
        content.addView(splashContainer);
        boolean[] splashDone = {false};
        // onClose, onTimeOver and onError end the wait below, while onTimeout does not.
        DLGSdk.playSplash(activity, DLGPos.newBuilder().id("101").build(), splashContainer, new DLGSplashQuickListener() {
            public void onLoad() { System.out.println("[sdk] splash onLoad, container children=" + splashContainer.getChildCount()); }
            public void onShow() { System.out.println("[sdk] splash onShow"); }
            public void onClick() { System.out.println("[sdk] splash onClick"); }
            public void onClose() { splashDone[0] = true; System.out.println("[sdk] splash onClose"); }
            public void onTimeOver() { splashDone[0] = true; System.out.println("[sdk] splash onTimeOver"); }
            public void onTimeout() { System.out.println("[sdk] splash onTimeout"); }
            public void onError(int code, String message) { splashDone[0] = true; System.out.println("[sdk] splash onError(" + code + ", " + message + ")"); }
        });
        // After 200 ms of fake time, if the splash has filled the container, the first two
        // children of its first view are clicked in order. The guard skips the clicks when nothing
        // was added.
        pump(200);
        if (splashContainer.getChildCount() > 0) {
            ((ViewGroup) splashContainer.getChildAt(0)).getChildAt(0).performClick();
            ((ViewGroup) splashContainer.getChildAt(0)).getChildAt(1).performClick();
        }
        pumpUntil(() -> splashDone[0]);

        boolean[] rewardClosed = {false};
        // For reward position "103", onClose and onError end the wait.
        DLGSdk.playRewardAd(activity, "103", new DLGRewardQuickAdListener() {
            public void onLoad(DLGRewardAd ad) { System.out.println("[sdk] reward onLoad " + ad.getClass().getSimpleName()); }
            public void onShow() { System.out.println("[sdk] reward onShow"); }
            public void onClick() { System.out.println("[sdk] reward onClick"); }
            public void onRewardArrived(boolean valid, Bundle extra) { System.out.println("[sdk] reward onRewardArrived(" + valid + ", " + extra + ")"); }
            public void onPlayEnd() { System.out.println("[sdk] reward onPlayEnd"); }
            public void onClose() { rewardClosed[0] = true; System.out.println("[sdk] reward onClose"); }
            public void onError(int code, String message) { rewardClosed[0] = true; System.out.println("[sdk] reward onError(" + code + ", " + message + ")"); }
        });
        // Five fake seconds for playback come first. Then the test waits until the backend's
        // verifies list is non-empty before tapping the topmost view.
        pump(5000);
        pumpUntil(() -> !backend.verifies.isEmpty());
        pump(200);
        tapCorner(content);
        pumpUntil(() -> rewardClosed[0]);

        // onLoad both adds the view to the content view and sets this slot, which ends the wait
        // below. onError does not set it, so a failed banner costs the full 15 s.
        View[] banner = {null};
        DLGSdk.playBannerAd(activity, "104", new DLGBannerQuickAdListener() {
            public void onLoad(View view) {
                banner[0] = view;
                content.addView(view);
                System.out.println("[sdk] banner onLoad, added to the activity");
            }
            public void onShow() { System.out.println("[sdk] banner onShow"); }
            public void onClick() { System.out.println("[sdk] banner onClick"); }
            public void onClose() { System.out.println("[sdk] banner onClose"); }
            public void onError(int code, String message) { System.out.println("[sdk] banner onError(" + code + ", " + message + ")"); }
        });
        pumpUntil(() -> banner[0] != null);
        pump(200);

        // The test waits for more than ten events, then 500 ms more for late posts. Reading
        // event.name throws JSONException for a log without it.
        pumpUntil(() -> backend.logs.size() > 10);
        pump(500);
        StringBuilder names = new StringBuilder();
        for (JSONObject log : backend.logs) {
            names.append(log.getJSONObject("event").getString("name")).append(' ');
        }
        System.out.println("[sdk] log server received " + backend.logs.size() + " events: " + names);
        backend.stop();
    }
}
