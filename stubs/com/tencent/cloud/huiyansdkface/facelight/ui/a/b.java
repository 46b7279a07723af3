package com.tencent.cloud.huiyansdkface.facelight.ui.a;

import android.app.Activity;

import com.tencent.cloud.huiyansdkface.facelight.ui.widget.a_2;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

/**
 * Stand-in for the face check SDK (not served anywhere reachable): the face check page, members that the
 * retry dialog callback uses only. ai is its retry dialog, g its flow state, J set when a retry is asked for,
 * B() fetches the flash resources again, and access$41000 is the quit path, which ends the check with the
 * given error.
 */
public class b {
    public static final String a_6 = "FaceVerifyFragment";

    private final Activity activity;
    public a_2 ai;
    public final State g = new State();
    public boolean J;
    /** how often B() ran */
    public int fetches;
    /** the error the check was quit with: code, message, local message, detail; null before */
    public String[] quitWith;

    public b(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** fetches the flash resources again */
    public void B() {
        fetches++;
        WLogger.d(a_6, "fetch flash resources, state " + g.state);
    }

    static void access$41000(b fragment, String code, String message, String localMessage, String detail) {
        fragment.quit(code, message, localMessage, detail);
    }

    private void quit(String code, String message, String localMessage, String detail) {
        quitWith = new String[] {code, message, localMessage, detail};
        WLogger.d(a_6, "quit: " + code + " " + message);
        activity.finish();
    }

    /** the check's flow state */
    public static class State {
        public int state;

        public void b(int state) {
            this.state = state;
        }
    }
}
