package com.tencent.cloud.huiyansdkface.facelight.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the face check SDK (not served anywhere reachable): the retry dialog, a plain Dialog with
 * no buttons of its own. Its interface a is the callback the SDK hands it: a() to try again, b() to quit.
 */
public class a_2 extends Dialog {
    public interface a {
        void a();

        void b();
    }

    public a_2(Context context) {
        super(context);
    }
}
