/*
 * Exercises the support layer against a JDK HttpServer on 127.0.0.1. It runs a synchronous GET, an
 * asynchronous GET, a checksum-checked download, and image loads into NetworkImageView. Then it
 * runs WebkitDownloader against Robolectric's DownloadManager and package manager. AlContext.init
 * runs first with the application and the "download" authority. Async results are stored in
 * AtomicReferences, which runMainLooperUntil polls while it advances the main looper. Order
 * matters in the downloader part: the request is marked successful and its file written before the
 * completion broadcast is sent. A package installed afterwards is then named in a third start.
 */
package com.lanvovia.sdk.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.InsetDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanvovia.sdk.support.download.TaskDownload;
import com.lanvovia.sdk.support.download.WebkitDownloader;
import com.lanvovia.sdk.support.network.NetworkImageLoader;
import com.lanvovia.sdk.support.network.NetworkImageView;
import com.lanvovia.sdk.support.network.Request;
import com.lanvovia.sdk.support.network.Response;
import com.lanvovia.sdk.support.security.Sign;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Example host: the ad SDK's support layer makes a request, downloads a file and loads an image from a
 * small file server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlContext.init(new AlContext.Options(app).sdkProgramName("example").sdkBuildType("release").authority("download"));
        Path image = Paths.get("src/main/res/drawable/age16_tip.png");
        // Port 0 lets the system pick a free port, which is read back into base; backlog 0 means
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Any path ending in ".png" gets the bytes of the drawable file. Every other path,
            // "/hello" and "/game.apk" included, gets the same small JSON body.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? Files.readAllBytes(image)
                    : "{\"code\":0,\"msg\":\"hello\"}".getBytes();
            // For HEAD, the size goes in Content-Length and -1 tells HttpServer that no body
            // follows.
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(200, -1);
            } else {
                // Other methods get the real length and then the body. close ends the exchange so
                // the client's read can finish.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        // This call runs on the test thread and returns the Response directly.
        Response response = Request.get().api(base + "/hello").params("from", "example").execute();
        System.out.println("[support] sync GET: success=" + response.success() + " status=" + response.status() + " body=" + response.content());

        AtomicReference<AlResult<Response>> async = new AtomicReference<>();
        // The reference stays null until the callback runs, and the wait below covers that.
        Request.get().api(base + "/hello").execute(async::set);
        File target = new File(app.getCacheDir(), "tip.png");
        AtomicReference<AlResult<Void>> download = new AtomicReference<>();
        // The expected MD5 is taken from the local image, and the server sends that same file for
        // ".png", so the sums agree. onProgress reads values[0] and values[1], so it expects at
        // least two values.
        new TaskDownload(new AlProgress<Void>() {
            @Override
            public void onProgress(long... values) {
                System.out.println("[support] download progress " + values[0] + "/" + values[1]);
            }

            @Override
            public void onFinished(AlResult<Void> result) {
                download.set(result);
            }
        }).execute(base + "/tip.png", target.getPath(), Sign.md5(image.toFile()));
        NetworkImageView view = new NetworkImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        NetworkImageLoader.defaultLoader().url(base + "/tip.png").into(view);

        // One wait covers all three results. If 10 s pass first, a null async result makes the
        // print below throw NullPointerException.
        runMainLooperUntil(() -> async.get() != null && download.get() != null && view.getDrawable() != null);
        System.out.println("[support] async GET (Volley): " + async.get().success() + " body=" + async.get().data().content());
        System.out.println("[support] download: " + download.get().message() + ", " + target.length() + " bytes, md5 checked");
        System.out.println("[support] image loaded into NetworkImageView: " + view.getDrawable());

        // a transformer, and the same URL again: the second load comes from the loader's memory cache
        for (int load = 1; load <= 2; load++) {
            // A fresh view on each pass means getDrawable() stays null until this load fills it,
            // which gives the wait a clean condition.
            NetworkImageView inset = new NetworkImageView(app);
            inset.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The transformer wraps whatever drawable is loaded in an InsetDrawable with a 4 px
            // inset on every side.
            NetworkImageLoader.defaultLoader().url(base + "/tip.png").transformer(d -> new InsetDrawable(d, 4)).into(inset);
            runMainLooperUntil(() -> inset.getDrawable() != null);
            System.out.println("[support] image load " + load + " with an inset transformer: " + inset.getDrawable());
        }

        // WebkitDownloader: the device's DownloadManager (Robolectric's) takes the APK; when it reports the
        // download complete, the next start opens the package installer through the FileProvider
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's environment is given mounted external storage and a public directory
        // before the downloader asks for them.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        String apk = base + "/game.apk";
        WebkitDownloader downloader = new WebkitDownloader();
        // The first start for the APK URL; the latest toast shows how it responded.
        downloader.startDownload(apk);
        System.out.println("[support] startDownload: " + ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first DownloadManager request is marked successful through its shadow, and no real
        // transfer happens.
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The file goes to the path the downloader projects for this URL. Its content is fetched
        // synchronously from the server, so it is the JSON text, because the path does not end in
        // ".png".
        Files.write(Paths.get(WebkitDownloader.getProjection(apk).filepath()), Request.get().api(apk).execute().content().getBytes());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // idle() delivers the broadcast to its receivers on the main looper before the second
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        downloader.startDownload(apk);
        // getNextStartedActivity returns null when nothing was started, and then getAction below
        // throws.
        Intent installer = shadowOf(app).getNextStartedActivity();
        System.out.println("[support] after the download: " + ShadowToast.getTextOfLatestToast() + ", installer " + installer.getAction()
                + " " + installer.getData() + " " + installer.getType());
        // A PackageInfo with only a package name is registered, and then a different APK URL is
        // started with that name.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(installed);
        downloader.startDownload(base + "/other.apk", "com.example.game");
        System.out.println("[support] startDownload of an installed app: " + ShadowToast.getTextOfLatestToast()
                + ", DownloadManager requests: " + shadowOf(manager).getRequestCount());
        // stop(0) stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /** runs the main looper until done, for 10 s at most */
    private static void runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is real time, and reaching it returns without any error, so callers must
        // cope with unfinished results.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass moves the fake clock 10 ms and then sleeps 10 ms of real time so server
            // and loader threads can deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
