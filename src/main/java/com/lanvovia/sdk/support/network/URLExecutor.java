/*
 * Runs an HTTP request synchronously over HttpURLConnection and packs the outcome into a Response.
 * execute opens the connection through the request's method object, turns the status into a
 * logical error code with resultCode, copies headers, asks hasResponseBody whether to read a body,
 * then drains the stream from getInputStream into memory. Failures return a Response carrying an
 * AlResult network error code instead of throwing.
 */
package com.lanvovia.sdk.support.network;

import com.lanvovia.sdk.support.AlResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @module 基于URLConnection的网络请求执行器
 */
class URLExecutor {

    /**
     * Read chunk size for draining the body; the whole body still ends up in memory in the
     * ByteArrayOutputStream.
     */
    private static final int BUFFER_SIZE_16K = 16 * 1024;
    private static final int HTTP_CONTINUE = 100;

    public Response execute(Request req) {
        HttpURLConnection connection = null; //忽略建立连接时可能出现的异常
        try {
            connection = req.mMethod.openConnection(req);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (connection == null) { //构建失败，逻辑体中止
            return new Response().code(AlResult.NETWORK_ERROR_NO_CONNECTION);
        }

        Response response = new Response();
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            int statusCode = connection.getResponseCode();
            int code = resultCode(statusCode);
            // A non-zero logical code ends the call without reading any body; the HTTP status is
            // still recorded for callers.
            if (code != 0) {
                return response.code(code).status(statusCode);
            }
            Map<String, String> headers = new HashMap<>();
            // The null key carries the status line and is skipped; only the first value of a
            // repeated header is kept.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            response.headers(headers).status(statusCode);

            // Bodyless exchanges such as HEAD or 204 succeed with headers and status only, leaving
            // data unset.
            if (!hasResponseBody(req.mMethod.value(), statusCode)) {
                return response.code(0).success(true);
            }

            is = getInputStream(connection);
            if (is == null) {
                return response.code(AlResult.NETWORK_ERROR_ERROR_NETWORK);
            }
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[BUFFER_SIZE_16K];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            return response.data(bos.toByteArray(), connection.getContentLength()).success(true);
        } catch (UnknownHostException unknownHost) {
            unknownHost.printStackTrace();
            return response.code(AlResult.NETWORK_ERROR_NO_CONNECTION);
        } catch (SocketTimeoutException timeout) {
            timeout.printStackTrace();
            return response.code(AlResult.NETWORK_ERROR_TIMEOUT);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return response.code(AlResult.NETWORK_ERROR_PARSE_RESPONSE);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return response.code(AlResult.NETWORK_ERROR_OTHER);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                connection.disconnect();
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 根据状态码判断连接是否出现异常，返回值为0代表未发生异常，为非0数字则为逻辑异常错误码
     */
    private static int resultCode(int statusCode) {
        // -1 is what HttpURLConnection returns when the reply is not valid HTTP.
        if (statusCode == -1) {
            return AlResult.NETWORK_ERROR_ERROR_NETWORK;
        }
        // 401 and 403 are checked before the 4xx range: 403 gives AUTH_FAILURE, 404 gives
        // CLIENT_ERROR.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            return AlResult.NETWORK_ERROR_AUTH_FAILURE;
        }
        if (statusCode >= 400 && statusCode <= 499) {
            return AlResult.NETWORK_ERROR_CLIENT_ERROR;
        }
        if (statusCode >= 500 && statusCode <= 599) {
            return AlResult.NETWORK_ERROR_SERVER_ERROR;
        }
        return 0;
    }

    /**
     * 根据Http Method与Status Code判断返回结果是否拥有body
     */
    private static boolean hasResponseBody(int requestMethod, int responseCode) {
        // Example: GET with 200 yields true; HEAD with 200, or any method with 101, 204 or 304,
        // yields false.
        return requestMethod != Method.HEAD.value()
                && !(HTTP_CONTINUE <= responseCode && responseCode < HttpURLConnection.HTTP_OK)
                && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    private InputStream getInputStream(HttpURLConnection connection) {
        InputStream inputStream;
        try {
            // When getInputStream throws, the error stream is tried so a body sent with the
            // failure can still be read; it may be null.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            inputStream = connection.getErrorStream();
        }
        return inputStream;
    }
}
