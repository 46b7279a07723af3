/*
 * Checks the library's string GET and its file logging against a LocalBackend with an empty
 * configuration.
 */
package com.elvatix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.VolleyError;
import com.elvatix.adunion.core.SDKConfiguration;
import com.elvatix.library.network.AuResponseCallback;
import com.elvatix.library.network.HttpManager;
import com.elvatix.library.util.DeviceFingerPrient;
import com.elvatix.library.util.LogUtils;
import com.lanvovia.sdk.AdHost;

import backend.LocalBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnionLibraryTest {
    private static LocalBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The backend and the URL property are set up once per class. SDKConfiguration.init runs
        // before each test so requests have a context for their headers.
        if (backend == null) {
            backend = new LocalBackend(new JSONObject("{}"));
            System.setProperty("elvatix.platform.url", backend.url() + "/adunion");
        }
        SDKConfiguration.init(app, "none");
    }

    @Test
    public void stringGetSendsTheDefaultHeadersAndReportsErrors() throws Exception {
        String[] answer = {null};
        AuResponseCallback<String> callback = new AuResponseCallback<String>() {
            public void onResponse(String response) { answer[0] = response; }
            // Reads networkResponse.statusCode, so this callback expects every error to carry an
            // HTTP answer.
            public void onError(VolleyError error) { answer[0] = "error " + error.networkResponse.statusCode; }
        };
        // An unknown app id is expected to give 404, which Volley delivers through onError.
        HttpManager.getInstance().stringGet(backend.url() + "/adunion/positions?app_id=nobody", callback);
        AdHost.pumpUntil(() -> answer[0] != null);
        assertEquals("error 404", answer[0]);
        answer[0] = null;
        // Cleared so the last recorded header map belongs to the stat request.
        backend.unionHeaders.clear();
        HttpManager.getInstance().stringGet(backend.url() + "/adunion/stat?event=x", callback);
        AdHost.pumpUntil(() -> answer[0] != null);
        assertEquals("{\"code\":200}", answer[0]);
        Map<String, List<String>> headers = backend.unionHeaders.get(backend.unionHeaders.size() - 1);
        // The User-Agent must end with the union's SDK suffix, and Di must equal the stored device
        // fingerprint.
        assertTrue(headers.get("User-agent").get(0).endsWith(";AdUnion4399/1.0.0"));
        assertEquals(DeviceFingerPrient.getDeviceFingerPrint(app), headers.get("Di").get(0));
    }

    @Test
    public void logsGoToTheDayFileAndExpiredFilesAreCleared() throws Exception {
        File dir = app.getExternalFilesDir("logs");
        // A log file named for an old day, with its modification time set 30 days back, stands as
        // the expired file.
        File old = new File(dir, app.getPackageName() + "_mob4399_20000101.txt");
        assertTrue(old.createNewFile());
        assertTrue(old.setLastModified(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
        // flog writes its line. The i call is made while debug is off, so it is expected to be
        // dropped.
        LogUtils.flog("tag", "hello");
        LogUtils.setDebug(false);
        LogUtils.i("tag", "not written");
        LogUtils.setDebug(true);
        // Everything but the old file must be a single new log file holding the framed hello line
        // and nothing from the suppressed call.
        File[] written = dir.listFiles((d, name) -> !name.equals(old.getName()));
        assertEquals(1, written.length);
        String text = new String(Files.readAllBytes(written[0].toPath()));
        assertTrue(text.contains("mob4399 log start --> tag - hello<-- log end "));
        assertFalse(text.contains("not written"));

        // clearExpired works in the background, so the test waits for the old file to go and then
        // checks the current file survives.
        LogUtils.clearExpired();
        AdHost.pumpUntil(() -> !old.exists());
        assertTrue(written[0].exists());
    }
}
