/*
 * Tests SDK initialisation against a local backend that serves three app configs: one that is not
 * JSON, one with empty lists and one that is valid. A splash played before any init fails straight
 * away. Separate Initializer runs then map each config to its failure code or to success, the last
 * one with a channel excluded. Afterwards the test checks the loaded config and which channel
 * initialisers ran. It also checks that init events reached the log server even though the server
 * refused the first post.
 */
package com.lanvovia.sdk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanvovia.sdk.AdHost;
import com.lanvovia.sdk.api.DLGConfig;
import com.lanvovia.sdk.api.DLGPos;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.core.InitializerSingleton;
import com.lanvovia.sdk.basic.provider.ConfigProvider;
import com.lanvovia.sdk.spi.DLGInitCallback;
import com.lanvovia.sdk.spi.DLGSplashQuickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitializerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs a fresh Initializer on the application and pumps until a callback arrives. It returns
     * "success" or the failure code as a string. A one-element array holds the result because the
     * anonymous class can only capture effectively final locals.
     */
    private String init(AdHost host, DLGConfig.Builder config) throws InterruptedException {
        String[] result = {null};
        new Initializer().execute(app, config.build(), new DLGInitCallback() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFail(int code, String message) {
                result[0] = String.valueOf(code);
            }
        });
        AdHost.pumpUntil(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void initFailsWithItsCodeThenSucceedsWithoutTheExcludedChannel() throws Exception {
        AdHost host = new AdHost("{\"2001\":\"not json\",\"2002\":{\"networks\":[],\"placements\":[]},"
                + "\"2003\":" + AdHost.config("[{\"id\":11,\"scene\":1,\"map_tb\":[{\"channel\":1,\"placement_id\":\"s\"}]}]") + "}");
        // The backend refuses one log post. The end of the test checks that this counter was used
        // up and that the init events were still received.
        host.backend.refuseLogs = 1;
        // Played before any init, with a null container; within 300 ms of looper time it fails
        // with 1000.
        DLGSdk.playSplash(Robolectric.buildActivity(android.app.Activity.class).setup().get(), DLGPos.newBuilder().id("11").build(), null,
                new DLGSplashQuickListener() {
                    public void onLoad() { }
                    public void onShow() { }
                    public void onClick() { }
                    public void onClose() { }
                    public void onError(int code, String message) { host.call("splash " + code); }
                    public void onTimeout() { }
                    public void onTimeOver() { }
                });
        AdHost.pump(300);
        assertEquals("[splash 1000]", host.calls.toString());

        // 2999 has no config and gives 1002, 2001's config is not JSON and gives 1004, and 2002's
        // config has no networks or placements and gives 1003.
        assertEquals("1002", init(host, DLGConfig.NewBuilder().appId("2999")));
        assertEquals("1004", init(host, DLGConfig.NewBuilder().appId("2001")));
        assertEquals("1003", init(host, DLGConfig.NewBuilder().appId("2002")));
        // Excluding CH_KSAD still lets init succeed.
        assertEquals("success", init(host, DLGConfig.NewBuilder().appId("2003").excludeChannels(DLGSdk.CH_KSAD)));

        // The exclusion leaves the config as served: all four networks stay and position 11 keeps
        // its single mapping, but the ksad adapter stays uninited while gdt and pangle are inited.
        assertEquals(4, ConfigProvider.networks().size());
        assertEquals(1, ConfigProvider.pos("11").mMapTb.size());
        assertTrue(InitializerSingleton.getInstance(com.lanvovia.sdk.dsn.gdt.InitializerAdapter.class).isInited());
        assertTrue(InitializerSingleton.getInstance(com.lanvovia.sdk.dsn.pangle.InitializerAdapter.class).isInited());
        assertFalse(InitializerSingleton.getInstance(com.lanvovia.sdk.dsn.ksad.InitializerAdapter.class).isInited());
        // initializerMessage reports channel 5 as inited.
        assertTrue(AdManager.initializerMessage().contains("ch=5;inited=true;"));

        // logged() throws a checked exception, so it is rethrown unchecked to fit BooleanSupplier.
        // The failed inits above produce init_on_error and the last one produces init_on_success.
        AdHost.pumpUntil(() -> {
            try {
                return host.logged().contains("init_on_success") && host.logged().contains("init_on_error");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(0, host.backend.refuseLogs);
        assertTrue(host.logged().contains("init_call"));
    }
}
