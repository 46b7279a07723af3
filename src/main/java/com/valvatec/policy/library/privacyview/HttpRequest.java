/*
 * Makes one blocking HTTP call with HttpURLConnection and folds every failure into an empty
 * string. Callers therefore can't tell a network error from a non-200 answer or an empty body.
 */
package com.valvatec.policy.library.privacyview;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP requests; call them off the main thread.
 */
public class HttpRequest {
    /**
     * Applied separately to connecting and to reading, so a slow server can hold the calling
     * thread for 10 seconds in each phase.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Sends body (when not empty) with the method and returns the answer's body, or "" when the
     * request fails or the answer is not 200.
     */
    public static String getHttpRequest(String method, String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A null or empty body opens no output stream. The JSON content type is sent with any
            // non-empty body, whatever it holds.
            if (body != null && !body.isEmpty()) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request if it has not gone yet. Any status other than 200
            // gives "".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream is = connection.getInputStream()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len;
                // The body is collected in 4 KB chunks until end of stream and decoded as UTF-8
                // only once complete, so a multi-byte character split across chunks stays intact.
                while ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                return bos.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every path, the early returns and the exception included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
