package com.tencent.cloud.huiyansdkface.facelight.b;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the face check SDK (not served anywhere reachable): the event reporter. Events are logged and
 * kept, newest last.
 */
public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public final List<String> events = new ArrayList<>();

    public static d_2 a() {
        return INSTANCE;
    }

    public void a(Context context, String event, String value, Properties properties) {
        Log.d("WBFaceEvent", event);
        events.add(event);
    }
}
