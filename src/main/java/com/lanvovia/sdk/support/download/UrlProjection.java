/*
 * Tracks one URL download: it names the file after the URL's last path segment and places it in
 * the public Downloads directory. download() uses DownloadManager when that directory is usable,
 * otherwise a VIEW intent, and registers the object in WebkitDownloader.sDownloadMemo under its
 * URL. status() reports STATUS_INSTALLED once a given package is installed. The package-private
 * fields let WebkitDownloader's receiver update status and file path.
 */
package com.lanvovia.sdk.support.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lanvovia.sdk.R;
import com.lanvovia.sdk.support.AlContext;
import com.lanvovia.sdk.support.AlLog;
import com.lanvovia.sdk.support.App;
import com.lanvovia.sdk.support.Res;

import java.io.File;

public class UrlProjection {

    /**
     * Stored as downloadId when the URL was handed to another app, since no DownloadManager id
     * exists then.
     */
    private static final long ID_DOWNLOAD_BY_INTENT = -1;

    private static final String DOWNLOAD_SUB_DIR = Environment.DIRECTORY_DOWNLOADS;

    final String url; // Download origin url
    long downloadId; // Download requestId of embedded DownloadManager
    String pkgName; // Package name to check whether app has been installed, optional
    /**
     * Stays pending until download() marks it running.
     */
    int status = WebkitDownloader.STATUS_PENDING; // Download status
    String filepath; // Downloaded file to path
    String filename; // Downloaded file name

    UrlProjection(String url) {
        this.url = url;
        this.filename = url.substring(url.lastIndexOf('/') + 1);
        this.filepath = Environment.getExternalStoragePublicDirectory(DOWNLOAD_SUB_DIR).getAbsolutePath()
                + File.separator + filename;
    }

    public void pkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void download() {
        // The intent path is taken when external storage is not mounted or the Downloads directory
        // cannot be created.
        this.downloadId = checkDownloadDir() ? downloadByRequest(url, filename) : downloadByIntent(url);
        // Marked running on both paths, including the intent path, which gets no later
        // DownloadManager status.
        this.status = WebkitDownloader.STATUS_RUNNING;
        // Replaces any earlier projection stored for the same URL.
        WebkitDownloader.sDownloadMemo.put(url, this);
        AlLog.v("Download start: %s, %s, %s", url, downloadId, filename);
    }

    public int status() {
        // The installed check runs on every call and writes its result back into status.
        if (!TextUtils.isEmpty(pkgName) && App.isInstalled(pkgName)) {
            status = WebkitDownloader.STATUS_INSTALLED;
        }
        return status;
    }

    public String filepath() {
        return filepath;
    }

    // ---------- Static methods

    private static boolean checkDownloadDir() {
        boolean success = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (success) {
            final File destDir = Environment.getExternalStoragePublicDirectory(DOWNLOAD_SUB_DIR);
            success = destDir.exists() || destDir.mkdirs();
        }
        return success;
    }

    /**
     * Download with DownloadManager.
     */
    private static long downloadByRequest(String url, String name) {
        // A null manager or an exception from enqueue both fall back to the intent, so this method
        // can also return -1.
        DownloadManager dlMgr = (DownloadManager) AlContext.appContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request reuqest = new DownloadManager.Request(Uri.parse(url));
        reuqest.setDestinationInExternalPublicDir(DOWNLOAD_SUB_DIR, name);
        reuqest.setDescription(Res.getString(R.string.m4399_download_message_download_dir));
        // Keeps the system notification visible while downloading and after completion.
        reuqest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        reuqest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        reuqest.setVisibleInDownloadsUi(true);
        try {
            if (null != dlMgr) {
                return dlMgr.enqueue(reuqest);
            } else {
                AlLog.v("DownloadManager invalid, use system intent instead");
                return downloadByIntent(url);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AlLog.v("Downloading by DownloadManager failed, use system intent instead");
            return downloadByIntent(url);
        }
    }

    private static long downloadByIntent(String url) {
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
        AlContext.appContext().startActivity(intent);
        return ID_DOWNLOAD_BY_INTENT;
    }

    @Override
    public String toString() {
        return "UrlProjection{" +
                "url='" + url + '\'' +
                ", requestId=" + downloadId +
                ", filepath='" + filepath + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", status=" + status +
                '}';
    }
}
