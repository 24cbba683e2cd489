// Stand-in for NoHttp 1.0 (yanzhenjie, not served): the members this app calls.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs downloads three at a time in background threads and calls the listeners on the main thread. */
public class DownloadQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(3, task -> {
        Thread thread = new Thread(task, "NoHttp-download");
        thread.setDaemon(true);
        return thread;
    });

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> request.download(what, listener, main));
    }
}
