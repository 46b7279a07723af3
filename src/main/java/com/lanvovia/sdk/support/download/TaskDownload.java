/*
 * Downloads a URL to a local file on a background thread, resuming from the length of any file
 * already at the target path. doInBackground takes the source URL, the target path and an optional
 * expected MD5. It first calls parseSource, whose HEAD requests follow 301/302 Location headers to
 * fill mUrl and mContentLen. It then sends a ranged GET through openConnection and streams the
 * body to disk. Progress reaches the AlProgress listener through onProgressUpdate, and the final
 * AlResult reaches it through onPostExecute.
 */
package com.lanvovia.sdk.support.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.support.AlLog;
import com.lanvovia.sdk.support.AlProgress;
import com.lanvovia.sdk.support.AlResult;
import com.lanvovia.sdk.support.security.Sign;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * AsyncTask implement which used to download files, support HTTP and HTTPS.
 */
public class TaskDownload extends AsyncTask<String, Long, AlResult<Void>> {

    /**
     * Result codes passed as the first AlResult argument; SUCCESS_ALREADY means the file on disk
     * already has the length the server reported.
     */
    public static final int FAILED = 3;
    public static final int SUCCESS = 0;
    public static final int SUCCESS_ALREADY = -1;

    private static final int BUFFER_SIZE_16K = 16 * 1024; // 16k
    private static final int CONNECT_TIMEOUT = 1000 * 30; // 30s
    /**
     * Zero means no usable length for mContentLen, and as the first progress value it signals the
     * start of the transfer.
     */
    private static final int EMPTY_CONTENT_LEN = 0;
    private static final int READ_TIMEOUT = 1000 * 30; // 30s

    private final AlProgress<Void> mProgress;
    /**
     * Set only by parseSource; it stays zero when the HEAD request fails, which doInBackground
     * treats as a failure.
     */
    private long mContentLen = EMPTY_CONTENT_LEN;
    /**
     * Final URL after redirects, used for the GET request.
     */
    private String mUrl;

    public TaskDownload(AlProgress<Void> progress) {
        mProgress = progress;
    }

    @Override
    protected void onPostExecute(AlResult<Void> r) {
        if (null != mProgress) {
            mProgress.onFinished(r);
        } else {
            AlLog.v("Download finished, but Downloader listener is null!");
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        // values[0] is bytes on disk so far and values[1] the total length; debug logging fires
        // only when the count is an exact multiple of 100.
        final Long progress = values[0];
        if (AlLog.debuggable() && (progress % 100 == 0)) {
            AlLog.v("Downloading: %s, %s", values[0], values[1]);
        }

        // Notify status change to Downloader listener
        if (mProgress != null) {
            // Only the publishProgress(0, total) call made before the read loop has a zero count,
            // so onStart fires once and every later update goes to onProgress.
            if (progress == EMPTY_CONTENT_LEN) {
                mProgress.onStart();
            } else {
                mProgress.onProgress(values[0], values[1]);
            }
        }
    }

    @Override
    protected AlResult<Void> doInBackground(String... args) {
        final File target = new File(args[1]);
        // The existing file length is the resume offset; a 4000-byte file of a 10000-byte resource
        // gives the header "bytes=4000-10000".
        long downloaded = target.exists() ? target.length() : EMPTY_CONTENT_LEN;
        boolean success = parseSource(args[0]);
        AlLog.v("+++++++++: %s, %s, %s, %s", target, downloaded, mUrl, mContentLen);
        if (!success || mContentLen == EMPTY_CONTENT_LEN) {
            return new AlResult<Void>(FAILED, false, R.string.m4399_download_error_head);
        } else if (mContentLen == downloaded) {
            if (args.length == 3 && !Sign.equalMd5(args[1], args[2])) {
                return new AlResult<Void>(FAILED, false, R.string.m4399_download_error_md5);
            }
            return new AlResult<Void>(SUCCESS_ALREADY, true, R.string.m4399_download_success_already);
        }

        InputStream input = null;
        FileOutputStream output = null;
        try {
            HttpURLConnection conn = openConnection(mUrl);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Range", "bytes=" + downloaded + "-" + mContentLen);
            input = conn.getInputStream();
            // A server that ignores the range sends the whole file, which then replaces the part.
            final boolean partial = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (!partial) {
                downloaded = EMPTY_CONTENT_LEN;
            }
            // Append mode only for a 206 reply; otherwise the stream truncates the file and
            // downloaded was reset to zero.
            output = new FileOutputStream(target, partial);
            byte[] buff = new byte[BUFFER_SIZE_16K];
            publishProgress(Long.valueOf(EMPTY_CONTENT_LEN), mContentLen);
            int len;
            while ((len = input.read(buff)) != -1) {
                output.write(buff, 0, len);
                // The count starts from the resume offset, so progress reports the size of the
                // whole file rather than this session's bytes.
                downloaded += len;
                publishProgress(downloaded, mContentLen);
            }
            if (AlLog.debuggable()) { // Print MD5 in debug mode
                AlLog.v("+++++++++: md5sum: %s", Sign.md5(target));
            }
            // Check MD5 if need
            if (args.length == 3) {
                if (!Sign.equalMd5(args[1], args[2])) {
                    // Deleting a file that fails the MD5 check makes the next run start from zero
                    // instead of resuming corrupt content.
                    if (!target.delete()) {
                        AlLog.e("Delete file failed: %s", target);
                    }
                    return new AlResult<Void>(FAILED, false, R.string.m4399_download_error_md5);
                }
                // With an MD5 argument the method returns here; without one it falls through to
                // the final return.
                return new AlResult<Void>(SUCCESS, true, R.string.m4399_download_toast_success);
            }
        } catch (Exception e) {
            AlLog.e("Download file failed: %s, %s", mUrl, e.getMessage());
            return new AlResult<Void>(FAILED, false, R.string.m4399_download_error_io);
        } finally {
            // Runs on every return path inside the try, so both streams are closed even after an
            // MD5 failure.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                AlLog.e("Close stream failed: %s, %s", mUrl, e.getMessage());
            }
        }
        return new AlResult<Void>(SUCCESS, true, R.string.m4399_download_toast_success);
    }

    /**
     * Get actual http servers and content-length of source, following redirects.
     *
     * @param source Http(s) source.
     * @return whether parse source success.
     */
    private boolean parseSource(String source) {
        // A 200 reply records the URL and length, and a 301 or 302 recurses on Location. Any other
        // code, or an empty Location, leaves parse false.
        boolean parse = false;
        try {
            HttpURLConnection conn = openConnection(source);
            conn.setRequestMethod("HEAD");
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                mUrl = source;
                // A missing Content-Length makes parseLong throw, which the catch below turns into
                // a false result.
                mContentLen = Long.parseLong(conn.getHeaderField("Content-Length")); // Get the length of content
                parse = true;
            } else if (code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_MOVED_PERM) {
                mUrl = conn.getHeaderField("Location");
                if (!TextUtils.isEmpty(mUrl)) {
                    parse = parseSource(mUrl);
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            AlLog.e("Get file content length failed: %s, %s", source, e.getMessage());
        }
        return parse;
    }

    /**
     * Redirects are turned off so that parseSource sees the 301/302 codes and follows Location
     * itself.
     */
    private HttpURLConnection openConnection(String source) throws IOException {
        URL url = new URL(source);
        HttpURLConnection conn;
        if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
            final HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            https.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            conn = https;
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Accept-Encoding", "");
        conn.setInstanceFollowRedirects(false);
        return conn;
    }
}
