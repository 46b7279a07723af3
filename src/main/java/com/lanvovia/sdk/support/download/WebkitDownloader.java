package com.lanvovia.sdk.support.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.support.ActivityExt;
import com.lanvovia.sdk.support.App;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WebkitDownloader.
 *
 * <p>This class is used for downloading any compressed packages and apk files on primary
 * storage of external devices. It uses {@linkplain DownloadManager} and falls back to the
 * system download program when the download folder or the DownloadManager is unavailable.</p>
 */
public class WebkitDownloader implements DownloadListener {

    // These values are defined in DownloadManager in Android SDK.
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 1 << 1;
    public static final int STATUS_PAUSED = 1 << 2;
    public static final int STATUS_SUCCESSFUL = 1 << 3;
    public static final int STATUS_FAILED = 1 << 4;

    // Extended status used to tell if an application is installed.
    public static final int STATUS_INSTALLED = 0;

    // The store of downloads identified by url
    final static Map<String, UrlProjection> sDownloadMemo = new LinkedHashMap<String, UrlProjection>();

    /**
     * Registers the receiver for finished downloads.
     */
    public static void init(Context appContext) {
        final IntentFilter receiverFilter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE
        );
        appContext.getApplicationContext().registerReceiver(new DownloadReceiver(), receiverFilter);
    }

    // ---------- Public methods

    /**
     * Get download projection by url, even the url has NOT been downloaded.
     *
     * @param url Url to download.
     * @return UrlProjection.
     */
    public static UrlProjection getProjection(String url) {
        UrlProjection projection = sDownloadMemo.get(url);
        if (projection != null) {
            return projection;
        }
        return new UrlProjection(url);
    }

    /**
     * Get download projection with package name.
     *
     * @see #getProjection(String)
     */
    public static UrlProjection getProjection(String url, String pkgName) {
        UrlProjection projection = sDownloadMemo.get(url);
        if (projection != null) {
            return projection;
        }
        projection = new UrlProjection(url);
        projection.pkgName(pkgName);
        return projection;
    }

    // ---------- Overrides

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        startDownload(url);
    }

    public void startDownload(String url) {
        downloadImpl(new UrlProjection(url));
    }

    public void startDownload(String url, String pkgName) {
        UrlProjection projection = new UrlProjection(url);
        projection.pkgName(pkgName);
        downloadImpl(projection);
    }

    protected void downloadImpl(UrlProjection urlProjection) {

        // Only download if file has not been downloaded yet.
        UrlProjection pj = getProjection(urlProjection.url, urlProjection.pkgName);

        switch (pj.status()) {
            case STATUS_INSTALLED:
                ActivityExt.toast(R.string.m4399_download_toast_install_already);
                break;
            case STATUS_RUNNING:
                ActivityExt.toast(R.string.m4399_download_toast_running);
                break;
            case STATUS_SUCCESSFUL:
                final File f = new File(pj.filepath);
                if (f.exists()) {
                    if (App.install(pj.filepath)) {
                        ActivityExt.toast(R.string.m4399_download_toast_success);
                        break;
                    }
                    ActivityExt.toast(R.string.m4399_download_toast_open_file);
                    break;
                }
                ActivityExt.toast(R.string.m4399_download_toast_pending);
                urlProjection.download();
                break;
            case STATUS_PENDING:
            case STATUS_PAUSED:
            case STATUS_FAILED:
            default:
                urlProjection.download();
                ActivityExt.toast(R.string.m4399_download_toast_pending);
                break;
        }
    }


    // ---------- Classes

    private static class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Iterator<Map.Entry<String, UrlProjection>> it = sDownloadMemo.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, UrlProjection> e = it.next();
                UrlProjection p = e.getValue();
                final Cursor c = mgr.query(new DownloadManager.Query().setFilterById(p.downloadId));
                if (c != null && c.moveToFirst()) {
                    p.status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        final String localUriStr = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (localUriStr != null) {
                            final String filepath = Uri.parse(localUriStr).getPath();
                            if (filepath != null) {
                                p.filepath = filepath;
                                p.filename = filepath.substring(filepath.lastIndexOf('/') + 1);
                            }
                        }
                    } else {
                        final String filepath = c.getString(c.getColumnIndex("local_filename"));
                        if (filepath != null) {
                            p.filepath = filepath;
                            p.filename = filepath.substring(filepath.lastIndexOf('/') + 1);
                        }
                    }
                } else {
                    // Removing through the iterator keeps the loop valid
                    it.remove();
                }
                if (c != null) {
                    c.close();
                }
            }
        }
    }
}
