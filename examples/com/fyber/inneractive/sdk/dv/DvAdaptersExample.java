/*
 * Builds the DV banner and interstitial adapters by hand under Robolectric and prints every
 * callback they make. Both adapters share one spot and one load callback, so a "[F] callback" line
 * may come from either of them. Each adapter is given an AdRequest and the callback, and then the
 * main looper is idled so posted work runs before e() is read and printed. The banner's view i is
 * attached to the content view and clicked. The interstitial is handed a listener and the
 * activity, and then the content view's last child is clicked.
 */
package com.fyber.inneractive.sdk.dv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.config.global.s;
import com.fyber.inneractive.sdk.config.r;
import com.fyber.inneractive.sdk.config.y;
import com.fyber.inneractive.sdk.flow.l;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example host: does the host SDK's part for the DV banner and interstitial adapters and prints the callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class DvAdaptersExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static field gets the application context before either adapter is constructed, and
        // the same value holds for both.
        com.fyber.inneractive.sdk.util.l.a_5 = activity.getApplicationContext();
        f spot = new f("example-spot");
        // The anonymous callback overrides only d() and f(), and each prints a line.
        b callback = new b() {
            @Override
            public void d() {
                System.out.println("[F] callback: loaded");
            }

            @Override
            public void f() {
                System.out.println("[F] callback: failed");
            }
        };

        // The banner gets an MRECT display type, while the interstitial below passes null to y
        // instead.
        com.fyber.inneractive.sdk.dv.banner.a banner =
                new com.fyber.inneractive.sdk.dv.banner.a(new y(new r(UnitDisplayType.MRECT)), new s(), spot);
        // The subclass of l replaces z, both a overloads and v with prints. It is stored in the
        // banner's field h before the load is started.
        banner.h = new l(banner) {
            @Override
            public void z() {
                System.out.println("[dv] listener: clicked");
            }

            @Override
            public void a(f clicked) {
                System.out.println("[dv] listener: click on " + clicked.getSpotId());
            }

            @Override
            public void a(com.fyber.inneractive.sdk.cache.session.enums.a event, com.fyber.inneractive.sdk.cache.session.enums.b display) {
                System.out.println("[dv] listener: session event " + event + " " + display);
            }

            @Override
            public void v() {
                System.out.println("[dv] listener: impression");
            }
        };
        banner.a(new AdRequest.Builder().build(), callback);
        // idle() runs what is already due on the main looper without moving the clock, so delayed
        // tasks have not run when e() is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[dv] banner ready=" + banner.e() + " size=" + banner.i.getAdSize());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner.i);
        // The banner view is clicked only after it is attached to the content view.
        banner.i.performClick();

        com.fyber.inneractive.sdk.dv.interstitial.b interstitial =
                new com.fyber.inneractive.sdk.dv.interstitial.b(new y(null), new s(), spot);
        // The interstitial reuses the same spot and callback as the banner.
        interstitial.a(new AdRequest.Builder().build(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[dv] interstitial ready=" + interstitial.e());
        interstitial.a(new com.fyber.inneractive.sdk.dv.interstitial.a() {
            @Override
            public void i() {
                System.out.println("[dv] listener: dismissed");
            }

            @Override
            public void v() {
                System.out.println("[dv] listener: shown");
            }
        }, activity);
        // This takes the content view's last child. The banner was added earlier, so if nothing
        // has been added since, this click lands on the banner again.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
    }
}
