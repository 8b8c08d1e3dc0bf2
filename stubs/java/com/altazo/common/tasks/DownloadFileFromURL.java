/* Stand-in for the Altazo common library's download task: fetches a URL into a file off the main thread, then calls back on it. */
package com.altazo.common.tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DownloadFileFromURL {
    private final String filePath;
    private final OnDownloaded onDownloaded;

    public interface OnDownloaded {
        void onDownloaded(String filePath);
    }

    public DownloadFileFromURL(String filePath, OnDownloaded onDownloaded) {
        this.filePath = filePath;
        this.onDownloaded = onDownloaded;
    }

    public void execute(String url) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(filePath);
            try (InputStream in = new URL(url).openStream()) {
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                main.post(() -> onDownloaded.onDownloaded(filePath));
            } catch (IOException e) {
                Log.w("DownloadFileFromURL", "Download of " + url + " failed", e);
            }
        }).start();
    }
}
