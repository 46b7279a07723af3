/*
 * Exercises the SDK's support layer against an in-process HTTP server started on a free port
 * before each test. It covers synchronous and asynchronous requests with result models, resumable
 * downloads with redirect and MD5 checks, and the network image loader with its memory cache. It
 * also covers the DownloadManager-based download path and the stored device id. The server answers
 * by path and records each request in seen, which tests read to prove what was fetched and how
 * often. await pumps the main looper while background work runs, so callbacks posted to the main
 * thread are delivered.
 */
package com.lanvovia.sdk.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanvovia.sdk.support.download.TaskDownload;
import com.lanvovia.sdk.support.network.NetworkImageLoader;
import com.lanvovia.sdk.support.network.NetworkImageView;
import com.lanvovia.sdk.support.network.Request;
import com.lanvovia.sdk.support.network.Response;
import com.lanvovia.sdk.support.network.ResponseModel;
import com.lanvovia.sdk.support.security.Sign;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    /**
     * The 36 bytes served by the file endpoints; a 10-byte prefix seeds the resume cases.
     */
    private static final byte[] FILE = "0123456789abcdefghijklmnopqrstuvwxyz".getBytes(StandardCharsets.UTF_8);

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    /**
     * One entry per request, as method, URI and Range header, with null when no Range was sent.
     */
    private final List<String> seen = new ArrayList<>();

    /** answers {"code":0,"result":{"name":..}} as a success, anything else with its code and msg */
    public static class Named implements ResponseModel {
        String name;

        @Override
        public boolean isSuccess(int statusCode, JSONObject obj) {
            // Both must hold. A body without code falls back to -1 and fails, and the /refused
            // answer, with code 7, fails as well.
            return statusCode == 200 && obj.optInt("code", -1) == 0;
        }

        @Override
        public void parse(JSONObject json) {
            // Receives the result object: the sync test reads "sync" back from result.name.
            name = json.optString("name");
        }
    }

    @Before
    public void setUp() throws IOException {
        // AlContext is set up before any request, download or preference use in these tests.
        AlContext.init(new AlContext.Options(app).sdkBuildType("debug").debuggable(true).authority("download"));
        // Port 0 lets the OS pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Range"));
        byte[] body = new byte[0];
        int status = 200;
        if (path.startsWith("/status/")) {
            // /status/N answers with status N. At 400 and above the body is "failed"; below that
            // it is empty.
            status = Integer.parseInt(path.substring(8));
            body = status >= 400 ? "failed".getBytes(StandardCharsets.UTF_8) : body;
        } else if (path.equals("/json")) {
            // Echoes the who form field. For the body who=async the regex keeps "async" and drops
            // anything from the next ampersand on.
            String who = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replaceAll("who=([^&]*).*", "$1");
            body = ("{\"code\":0,\"msg\":\"ok\",\"result\":{\"name\":\"" + who + "\"}}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/refused")) {
            body = "{\"code\":7,\"msg\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/moved.bin")) {
            ex.getResponseHeaders().set("Location", base + "/file.bin");
            status = 302;
        } else if (path.equals("/file.bin") || path.equals("/whole.bin")) {
            body = FILE;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null && path.equals("/file.bin")) {
                // Honours only the start of the range: bytes=10-36 returns FILE from index 10, 26
                // bytes, with status 206. /whole.bin ignores Range and always sends all 36 bytes
                // with 200.
                body = java.util.Arrays.copyOfRange(FILE, Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")), FILE.length);
                status = 206;
            }
        } else if (path.equals("/image.png")) {
            body = Files.readAllBytes(Paths.get("src/main/res/drawable/age8_tip.png"));
        }
        if (ex.getRequestMethod().equals("HEAD")) {
            // A HEAD answer carries no body, so its length header is set by hand.
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        // In HttpServer a length of -1 means no response body, while 0 would mean a chunked one,
        // so empty bodies and HEAD answers send -1.
        ex.sendResponseHeaders(status, body.length == 0 || ex.getRequestMethod().equals("HEAD") ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!ex.getRequestMethod().equals("HEAD")) os.write(body);
        }
    }

    /**
     * Polls for up to 10 s. Each turn idles the main looper 10 ms so main-thread callbacks run,
     * and sleeps so background threads can make progress.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void syncRequestsInterpretTheAnswerAndMapStatusesToCodes() {
        // The posted field who=sync comes back in result.name, and the top-level msg becomes the
        // result message.
        AlResult<Named> ok = Request.post().api(base + "/json").body("who", "sync").execute(Named.class);
        assertTrue(ok.success());
        assertEquals("sync", ok.data().name);
        assertEquals("ok", ok.message());

        AlResult<Named> refused = Request.get().api(base + "/refused").execute(Named.class);
        assertFalse(refused.success());
        assertEquals(7, refused.code());
        assertEquals("refused", refused.message());

        // HTTP statuses map to SDK codes: 503 to 186, 404 to 182 and 403 to 181; a 500 is reported
        // with the server-error string.
        assertEquals(186, Request.get().api(base + "/status/503").execute().code());
        assertEquals(182, Request.get().api(base + "/status/404").execute().code());
        assertEquals(181, Request.get().api(base + "/status/403").execute().code());
        assertEquals(app.getString(com.lanvovia.sdk.R.string.m4399_network_error_server),
                Request.get().api(base + "/status/500").execute().message());
        Response head = Request.head().api(base + "/status/200").execute();
        assertTrue(head.success());
        // A 204 has an empty body, so reading it into a model fails with 188, while the plain HEAD
        // request above succeeds on its status alone.
        assertEquals(188, Request.get().api(base + "/status/204").execute(Named.class).code());
    }

    @Test
    public void asyncRequestsDeliverAModelAndTheRawResponse() throws Exception {
        AtomicReference<AlResult<Named>> model = new AtomicReference<>();
        // All three requests are in flight together; the model, the failure and the raw response
        // are awaited as one condition.
        Request.post().api(base + "/json").body("who", "async").execute(Named.class, model::set);
        AtomicReference<AlResult<Named>> failed = new AtomicReference<>();
        Request.get().api(base + "/status/502").execute(Named.class, failed::set);
        AtomicReference<AlResult<Response>> raw = new AtomicReference<>();
        Request.get().api(base + "/refused").execute(raw::set);
        await(() -> model.get() != null && failed.get() != null && raw.get() != null);
        assertEquals("async", model.get().data().name);
        assertEquals(186, failed.get().code());
        // The raw callback gets the body unchanged, even though its code of 7 would fail a model.
        assertEquals("{\"code\":7,\"msg\":\"refused\"}", raw.get().data().content());
    }

    /**
     * Starts a TaskDownload with the url, the target path and optionally an expected MD5, then
     * waits for onFinished.
     */
    private AlResult<Void> download(String url, File target, String... md5) throws Exception {
        AtomicReference<AlResult<Void>> result = new AtomicReference<>();
        List<Long> progress = new ArrayList<>();
        new TaskDownload(new AlProgress<Void>() {
            @Override
            public void onProgress(long... values) {
                progress.add(values[0]);
            }

            @Override
            public void onFinished(AlResult<Void> r) {
                result.set(r);
            }
        }).execute(md5.length == 0 ? new String[] {url, target.getPath()} : new String[] {url, target.getPath(), md5[0]});
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void downloadFollowsRedirectsResumesAndChecksMd5() throws Exception {
        File target = new File(app.getCacheDir(), "file.bin");
        // Seeds the first 10 bytes so the download has to resume: after the redirect it asks
        // /file.bin for bytes=10-36 and adds the other 26 bytes.
        Files.write(target.toPath(), java.util.Arrays.copyOf(FILE, 10));
        String md5 = Sign.md5(new String(FILE, StandardCharsets.UTF_8));
        AlResult<Void> done = download(base + "/moved.bin", target, md5);
        assertTrue(done.message(), done.success());
        assertEquals(TaskDownload.SUCCESS, done.code());
        assertArrayEquals(FILE, Files.readAllBytes(target.toPath()));
        assertTrue(seen.contains("GET /file.bin bytes=10-36"));

        // A file that is already complete is reported as SUCCESS_ALREADY.
        assertEquals(TaskDownload.SUCCESS_ALREADY, download(base + "/file.bin", target).code());

        // a server that ignores the range sends the whole file: it replaces the part
        Files.write(target.toPath(), java.util.Arrays.copyOf(FILE, 10));
        // The whole body replaces the part rather than being appended: the result is exactly FILE,
        // not 10 + 36 = 46 bytes.
        assertTrue(download(base + "/whole.bin", target).success());
        assertArrayEquals(FILE, Files.readAllBytes(target.toPath()));

        // Deleted first, so the MD5 case downloads from zero. A mismatch fails with the MD5
        // message and removes the file.
        target.delete();
        AlResult<Void> damaged = download(base + "/file.bin", target, "00000000000000000000000000000000");
        assertFalse(damaged.success());
        assertEquals(app.getString(com.lanvovia.sdk.R.string.m4399_download_error_md5), damaged.message());
        assertFalse(target.exists());

        // A 404 ends as FAILED.
        assertEquals(TaskDownload.FAILED, download(base + "/status/404", target).code());
    }

    @Test
    public void imageLoadsIntoTheViewThroughItsTransformerAlsoFromTheMemoryCache() throws Exception {
        ColorDrawable transformed = new ColorDrawable(0xff00ff00);
        // The transformer turns any decoded image into one known drawable, so the assertion shows
        // the transformer ran.
        NetworkImageLoader loader = NetworkImageLoader.newInstance(NetworkImageLoader.MemoryCache).url(base + "/image.png")
                .transformer(drawable -> drawable.getBitmap() == null ? null : transformed);
        for (int load = 0; load < 2; load++) {
            NetworkImageView view = new NetworkImageView(app);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loader.into(view);
            await(() -> view.getDrawable() != null);
            assertEquals(transformed, view.getDrawable());
        }
        // Two loads but only one GET: the second view is filled from the memory cache. The
        // trailing null is the absent Range header.
        assertEquals(1, seen.stream().filter("GET /image.png null"::equals).count());
    }

    @Test
    public void webkitDownloadGoesToTheDownloadManagerOnceThenToTheInstaller() throws IOException {
        String url = base + "/file.bin";
        // The DownloadManager path needs mounted external storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // as on a device, the public folders are under the external storage root
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        // The first start queues one request, and the projection reports it running with a path
        // ending in file.bin.
        new com.lanvovia.sdk.support.download.WebkitDownloader().startDownload(url);
        com.lanvovia.sdk.support.download.UrlProjection projection = com.lanvovia.sdk.support.download.WebkitDownloader.getProjection(url);
        assertEquals(com.lanvovia.sdk.support.download.WebkitDownloader.STATUS_RUNNING, projection.status());
        assertTrue(projection.filepath().endsWith("file.bin"));
        android.app.DownloadManager manager = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // Starting the same url while it runs queues nothing new and shows the running toast.
        new com.lanvovia.sdk.support.download.WebkitDownloader().startDownload(url);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(app.getString(com.lanvovia.sdk.R.string.m4399_download_toast_running),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the DownloadManager finishes it under another name, as when file.bin is taken: the next start
        // opens the installer on that file through the FileProvider
        java.io.File saved = new java.io.File(new java.io.File(projection.filepath()).getParentFile(), "file-1.bin");
        // Simulates completion: the shadow request gets a destination and a success status, and
        // the file is written. The completion broadcast is then sent and the looper idled, so the
        // receiver handles it before the next start.
        shadowOf(manager).getRequest(0).setDestinationUri(android.net.Uri.fromFile(saved));
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        Files.write(saved.toPath(), FILE);
        app.sendBroadcast(new android.content.Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // The url now maps to a finished download, so starting it opens the installer on a content
        // URI for file-1.bin with the APK MIME type, and queues nothing.
        new com.lanvovia.sdk.support.download.WebkitDownloader().startDownload(url);
        android.content.Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, installer.getAction());
        assertEquals("content://com.lanvovia.sdk.download.FileProvider/download/file-1.bin", installer.getData().toString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void webkitDownloadOfAnInstalledAppOnlySaysSo() {
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // With the given package already installed, only a toast shows and nothing is queued.
        new com.lanvovia.sdk.support.download.WebkitDownloader().startDownload(base + "/app.apk", "com.example.installed");
        assertEquals(app.getString(com.lanvovia.sdk.R.string.m4399_download_toast_install_already),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.app.DownloadManager manager = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
    }

    @Test
    public void webkitDownloadWithoutStorageHandsTheUrlToTheBrowserInANewTask() {
        // Without mounted storage the url goes to a view intent. FLAG_ACTIVITY_NEW_TASK is needed
        // to start an activity from a non-activity context such as the application.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        new com.lanvovia.sdk.support.download.WebkitDownloader().startDownload(base + "/app.apk");
        android.content.Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(base + "/app.apk", browser.getDataString());
        assertTrue((browser.getFlags() & android.content.Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void deviceIdIsKeptInTheSdkPreferences() {
        // The id must match the device_id entry kept in SdkPreference.
        String id = Device.deviceId();
        assertEquals(id, com.lanvovia.sdk.support.persist.SdkPreference.instance().getString("device_id", ""));
    }
}
