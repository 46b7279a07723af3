package com.fyber.inneractive.sdk.dv.handler;

import android.util.Log;

import com.fyber.inneractive.sdk.dv.enums.a;
import com.fyber.inneractive.sdk.dv.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Fyber ad SDK (not served anywhere reachable): reports a DV error. The reports are logged
 * and kept, newest last.
 */
public class c {
    public static final List<String> reports = new ArrayList<>();

    public static void a(String spotId, a stage, f content, f spot, String message) {
        String report = "spot=" + spotId + " stage=" + stage + " message=" + message;
        Log.w("DV", report);
        reports.add(report);
    }
}
