package com.lanvovia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.LocalBackend;

import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test host for the ad SDK: the local backend with the configs given, the settings pointing at it, and
 * a main looper that is run while waiting.
 */
public class AdHost {
    public final LocalBackend backend;
    public final List<String> calls = new ArrayList<>();

    public AdHost(String configs) throws Exception {
        backend = new LocalBackend(new JSONObject("{\"configs\":" + configs + "}"));
        System.setProperty("quhe.config.url", backend.url() + "/config");
        System.setProperty("lanvovia.log.url", backend.url() + "/post/adlog");
    }

    /** a config with the four channels and the placements given (a JSON array) */
    public static String config(String placements) {
        return "{\"retry_delay\":500,\"retry_count\":1,\"networks\":[{\"channel\":1,\"app_id\":\"g\"},{\"channel\":2,"
                + "\"app_id\":\"p\"},{\"channel\":4,\"app_id\":\"k\"},{\"channel\":5,\"app_id\":\"m\"}],\"placements\":" + placements + "}";
    }

    /** runs the main looper for fakeMs of its clock */
    public static void pump(long fakeMs) throws InterruptedException {
        for (long t = 0; t < fakeMs; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
    }

    /** runs the main looper until done, for 15 s at most */
    public static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            pump(50);
        }
    }

    /** records a callback */
    public void call(String name) {
        calls.add(name);
    }

    /** the event names the log server received */
    public List<String> logged() throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject log : backend.logs) {
            names.add(log.getJSONObject("event").getString("name"));
        }
        return names;
    }
}
