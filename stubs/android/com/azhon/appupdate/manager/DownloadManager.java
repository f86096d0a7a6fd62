// Stand-in for the AppUpdate library (not served by the package registries). download() fetches
// the APK URL over HTTP into downloadPath/apkName on a background thread and reports start,
// progress, done or error to the configured listener on the main thread; a failure is also
// logged. Installing the APK is left to the system and not done here.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    private static DownloadManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String apkName;
    private String apkUrl;
    private String downloadPath;
    private int smallIcon;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private volatile boolean downloading;

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public static synchronized DownloadManager getInstance() {
        return instance;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /** Forgets this manager; the next getInstance(Context) makes a new one. */
    public void release() {
        synchronized (DownloadManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    /**
     * This stub only stores the icon and shows no download notification, while the AppUpdate
     * library uses it for its progress notification.
     */
    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void download() {
        if (downloading) {
            return;
        }
        downloading = true;
        OnDownloadListener listener = configuration.getOnDownloadListener();
        handler.post(() -> {
            if (listener != null) listener.start();
        });
        new Thread(() -> {
            File apk = new File(downloadPath, apkName);
            try {
                apk.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                int max = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int progress = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        progress += read;
                        int done = progress;
                        handler.post(() -> {
                            if (listener != null) listener.downloading(max, done);
                        });
                    }
                }
                downloading = false;
                handler.post(() -> {
                    if (listener != null) listener.done(apk);
                });
            } catch (Exception e) {
                downloading = false;
                Log.e("AppUpdate", "download of " + apkUrl + " failed", e);
                handler.post(() -> {
                    if (listener != null) listener.error(e);
                });
            }
        }, "apk-download").start();
    }
}
