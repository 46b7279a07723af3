package com.quhe.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the quhe config SDK (not served anywhere reachable): fetches this app's config from
 * the config server that the setting "quhe.config.url" names (GET url?app_id=..&channel=..&type=..)
 * on a thread of its own, and answers onSuccess(body) for a 200, else onFail(status or -1, message).
 */
public class Deploy {
    private static final int TIMEOUT_MS = 10000;

    public static void configure(int channel, int type, String appId, LoadCallBack callback) {
        new Thread(() -> fetch(channel, type, appId, callback), "quhe-deploy").start();
    }

    private static void fetch(int channel, int type, String appId, LoadCallBack callback) {
        String server = System.getProperty("quhe.config.url");
        if (server == null || server.isEmpty()) {
            callback.onFail(-1, "no config server set (quhe.config.url)");
            return;
        }
        HttpURLConnection connection = null;
        try {
            String url = server + "?app_id=" + URLEncoder.encode(String.valueOf(appId), "UTF-8")
                    + "&channel=" + channel + "&type=" + type;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            InputStream is = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (is != null) {
                try (InputStream in = is) {
                    in.transferTo(body);
                }
            }
            String data = body.toString(StandardCharsets.UTF_8);
            if (status == HttpURLConnection.HTTP_OK) {
                callback.onSuccess(data);
            } else {
                callback.onFail(status, data);
            }
        } catch (Exception e) {
            callback.onFail(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
