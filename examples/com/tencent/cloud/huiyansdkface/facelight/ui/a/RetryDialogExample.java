/*
 * Under Robolectric, builds page b on an activity, sets its field ai to a shown a_2, and wraps the
 * page and four strings in b$33 inside b$33$1. It calls a() and then b() on that object. After
 * each call it prints the dialog's state, page fields, the events d_2.a() holds and whether the
 * activity is finishing.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.a;

import android.app.Activity;

import com.tencent.cloud.huiyansdkface.facelight.b.d_2;
import com.tencent.cloud.huiyansdkface.facelight.ui.widget.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Example host: the face check page puts up its retry dialog; retry is pressed, then quit.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryDialogExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        b page = new b(activity);
        page.ai = new a_2(activity);
        // ai is set and shown before either call, so the first print reports on a dialog that was
        // showing.
        page.ai.show();
        b$33$1 callback = new b$33$1(new b$33(page, "local message", "41000", "flash resource failed", "detail"));

        callback.a();
        System.out.println("[face] retry: dialog showing=" + page.ai.isShowing() + " J=" + page.J + " state=" + page.g.state
                + " fetches=" + page.fetches + " events=" + d_2.a().events);

        callback.b();
        System.out.println("[face] quit: events=" + d_2.a().events + " quit with " + Arrays.toString(page.quitWith)
                + " finishing=" + activity.isFinishing());
    }
}
