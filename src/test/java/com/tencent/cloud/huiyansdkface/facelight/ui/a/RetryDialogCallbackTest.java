/*
 * Checks the two actions of the callback built from b$33 for a failed flash-resource fetch: a()
 * retries and b() quits. Each test starts from a page on a freshly set-up activity, with the
 * events read through d_2.a() emptied.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.cloud.huiyansdkface.facelight.b.d_2;
import com.tencent.cloud.huiyansdkface.facelight.ui.widget.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryDialogCallbackTest {
    private Activity activity;
    private b page;
    private b$33$1 callback;

    @Before
    public void setUp() {
        // The events are read back through d_2.a() in every test, so they are cleared here; get(0)
        // must then be the event of the current test only.
        d_2.a().events.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new b(activity);
        // The four strings come back in quitWith in another order: "41000" and the message first,
        // then "local" and "detail".
        callback = new b$33$1(new b$33(page, "local", "41000", "no flash resource", "detail"));
    }

    @Test
    public void retryDismissesReportsAndFetchesAgain() {
        page.ai = new a_2(activity);
        page.ai.show();
        callback.a();
        assertFalse(page.ai.isShowing());
        assertEquals("facepage_get_flash_res_retry", d_2.a().events.get(0));
        assertTrue(page.J);
        assertEquals(2, page.g.state);
        assertEquals(1, page.fetches);
        assertNull(page.quitWith);
    }

    /**
     * With no dialog in page.ai, a() must still fetch once, so a shown dialog is not needed for
     * the retry.
     */
    @Test
    public void retryWithoutDialogStillFetches() {
        callback.a();
        assertEquals(1, page.fetches);
    }

    /**
     * b() sends the quit event, passes the four strings on and finishes the activity without any
     * fetch.
     */
    @Test
    public void quitReportsThenHandsTheErrorOn() {
        callback.b();
        assertEquals("facepage_get_flash_res_quit", d_2.a().events.get(0));
        assertArrayEquals(new String[] {"41000", "no flash resource", "local", "detail"}, page.quitWith);
        assertTrue(activity.isFinishing());
        assertEquals(0, page.fetches);
    }
}
