// Stand-in for NoHttp 1.0 (yanzhenjie, not served): the members this app calls.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.RequestQueue;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/** Requests run on HttpURLConnection in background threads; listeners are called on the main thread. */
public class NoHttp {
    /** Keeps cookies (in memory) from one request to the next. */
    public static void initialize(Context context) {
        if (CookieHandler.getDefault() == null) CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    /**
     * Downloads url to fileFolder/filename. With isRange a partial download left from before is
     * resumed; an existing file is kept (and reported finished) unless isDeleteOld.
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }
}
