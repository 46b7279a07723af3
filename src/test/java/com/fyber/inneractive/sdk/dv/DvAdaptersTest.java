/*
 * Runs the banner and interstitial classes of this package under Robolectric and records what
 * reaches the test's callbacks in events. It checks the ad size per display type, what a click, an
 * impression and an open give, the failure reports collected in c.reports with and without a
 * callback, and show and dismiss. Loads are completed by idling the main looper before assertions.
 */
package com.fyber.inneractive.sdk.dv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.config.global.s;
import com.fyber.inneractive.sdk.config.r;
import com.fyber.inneractive.sdk.config.y;
import com.fyber.inneractive.sdk.dv.handler.c;
import com.fyber.inneractive.sdk.flow.l;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DvAdaptersTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Its id, spot-7, is expected to appear in click events and in failure reports.
     */
    private final f spot = new f("spot-7");

    /**
     * Shared by every test. d and f add "loaded" and "failed", the words the assertions look for.
     */
    private final b callback = new b() {
        @Override
        public void d() {
            events.add("loaded");
        }

        @Override
        public void f() {
            events.add("failed");
        }
    };

    @Before
    public void setUp() {
        // Sets the static application field before each test and empties c.reports so report
        // counts start at zero in every test.
        com.fyber.inneractive.sdk.util.l.a_5 = RuntimeEnvironment.getApplication();
        c.reports.clear();
    }

    /**
     * Only the UnitDisplayType differs between banners. MRECT is expected to give
     * AdSize.MEDIUM_RECTANGLE and BANNER to give AdSize.BANNER.
     */
    private com.fyber.inneractive.sdk.dv.banner.a banner(UnitDisplayType type) {
        return new com.fyber.inneractive.sdk.dv.banner.a(new y(new r(type)), new s(), spot);
    }

    private l listenerOf(com.fyber.inneractive.sdk.dv.banner.a banner) {
        // Each override records its call in events under a label the assertions match, including
        // the event and display names of the two-argument a.
        return new l(banner) {
            @Override
            public void z() {
                events.add("click");
            }

            @Override
            public void a(f clicked) {
                events.add("click on " + clicked.getSpotId());
            }

            @Override
            public void a(com.fyber.inneractive.sdk.cache.session.enums.a event, com.fyber.inneractive.sdk.cache.session.enums.b display) {
                events.add(event + " " + display);
            }

            @Override
            public void v() {
                events.add("impression");
            }
        };
    }

    @Test
    public void bannerLoadsInTheUnitsSizeAndCountsAnOpenAsAClick() {
        com.fyber.inneractive.sdk.dv.banner.a mrect = banner(UnitDisplayType.MRECT);
        mrect.h = listenerOf(mrect);
        mrect.a(new AdRequest.Builder().build(), callback);
        // Idling the main looper lets the posted load callbacks run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(AdSize.MEDIUM_RECTANGLE, mrect.i.getAdSize());
        assertTrue(mrect.e());
        // One click on the AdView is expected to add "click", "click on spot-7" and "CLICK
        // RECTANGLE_DISPLAY" after "loaded" and "impression".
        mrect.i.performClick();
        assertEquals(List.of("loaded", "impression", "click", "click on spot-7", "CLICK RECTANGLE_DISPLAY"), events);

        events.clear();
        com.fyber.inneractive.sdk.dv.banner.a plain = banner(UnitDisplayType.BANNER);
        plain.h = listenerOf(plain);
        plain.a(new AdRequest.Builder().build(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(AdSize.BANNER, plain.i.getAdSize());
        // An onAdOpened with no click is expected to add the CLICK event for BANNER_DISPLAY, so an
        // open counts as a click.
        plain.l_3.onAdOpened();
        assertEquals("CLICK BANNER_DISPLAY", events.get(events.size() - 1));
    }

    @Test
    public void bannerFailureReachesItsCallbackAndWithoutOneIsStillReportedAndImpressionsRemembered() {
        com.fyber.inneractive.sdk.dv.banner.a banner = banner(UnitDisplayType.BANNER);
        // onAdLoaded without a load call leaves e() false, while onAdImpression sets j.
        banner.l_3.onAdLoaded();
        assertFalse(banner.e());
        banner.l_3.onAdImpression();
        assertTrue(banner.j);
        // With no callback set in g, the failure is still reported with spot, stage and message,
        // but nothing reaches events.
        banner.l_3.onAdFailedToLoad(new LoadAdError(3, "no fill"));
        assertEquals(List.of("spot=spot-7 stage=Load message=no fill"), c.reports);
        assertTrue(events.isEmpty());

        // Once g is set, the same failure reaches f and is reported a second time.
        banner.g = callback;
        banner.l_3.onAdFailedToLoad(new LoadAdError(3, "no fill"));
        assertEquals(List.of("failed"), events);
        assertEquals(2, c.reports.size());
    }

    @Test
    public void interstitialKeepsTheLoadedAdAndShowsAndDismisses() {
        com.fyber.inneractive.sdk.dv.interstitial.b ad = new com.fyber.inneractive.sdk.dv.interstitial.b(new y(null), new s(), spot);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.fyber.inneractive.sdk.dv.interstitial.a showListener = new com.fyber.inneractive.sdk.dv.interstitial.a() {
            @Override
            public void i() {
                events.add("dismissed");
            }

            @Override
            public void v() {
                events.add("shown");
            }
        };
        // Asking to show before any load is expected to call neither listener method.
        ad.a(showListener, activity);
        assertTrue(events.isEmpty());

        ad.a(new AdRequest.Builder().build(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.e());
        ad.a(showListener, activity);
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The last view added to the activity's content is taken as the shown ad, and its click is
        // expected to give "dismissed".
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertEquals(List.of("loaded", "shown", "dismissed"), events);
    }

    @Test
    public void interstitialFailureIsReportedOnlyWithACallback() {
        com.fyber.inneractive.sdk.dv.interstitial.b ad = new com.fyber.inneractive.sdk.dv.interstitial.b(new y(null), new s(), spot);
        // With no callback set, neither the failure nor an onAdLoaded(null) adds a report, and i
        // stays null.
        ad.k.onAdFailedToLoad(new LoadAdError(3, "no fill"));
        ad.k.onAdLoaded(null);
        assertTrue(c.reports.isEmpty());
        assertNull(ad.i);

        // With g set, the failure reaches f and gives exactly one report, unlike the banner, which
        // also reports without a callback.
        ad.g = callback;
        ad.k.onAdFailedToLoad(new LoadAdError(3, "no fill"));
        assertEquals(List.of("failed"), events);
        assertEquals(1, c.reports.size());
    }
}
