// Stand-in for NoHttp 1.0 (yanzhenjie, not served): the members this app calls.
package com.yolanda.nohttp.download;

import android.os.Handler;

import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A GET of url into fileDir/fileName, through fileName + ".nohttp" while it is under way. */
public class DownloadRequest {
    private final String url;
    private final String fileDir;
    private final String fileName;
    private final boolean range;
    private final boolean deleteOld;

    public DownloadRequest(String url, String fileDir, String fileName, boolean range, boolean deleteOld) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
        this.range = range;
        this.deleteOld = deleteOld;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFileName() {
        return fileName;
    }

    void download(final int what, final DownloadListener listener, Handler main) {
        final File target = new File(fileDir, fileName);
        try {
            if (target.exists()) {
                if (!deleteOld) {
                    main.post(() -> listener.onFinish(what, target.getAbsolutePath()));
                    return;
                }
                target.delete();
            }
            new File(fileDir).mkdirs();
            File temp = new File(fileDir, fileName + ".nohttp");
            long have = range && temp.exists() ? temp.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (have > 0) connection.setRequestProperty("Range", "bytes=" + have + "-");
            int code = connection.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " from " + url);
            final boolean resume = code == 206;
            final long start = resume ? have : 0;
            long length = connection.getContentLength();
            final long all = length < 0 ? 0 : start + length;
            final Headers headers = new Headers(connection.getHeaderFields());
            main.post(() -> listener.onStart(what, resume, start, headers, all));
            long done = start;
            int percent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, resume)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int now = all > 0 ? (int) (done * 100 / all) : 0;
                    if (now != percent) {
                        percent = now;
                        main.post(() -> listener.onProgress(what, now, all));
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (!temp.renameTo(target)) throw new IOException("Cannot write " + target);
            main.post(() -> listener.onFinish(what, target.getAbsolutePath()));
        } catch (final Exception e) {
            main.post(() -> listener.onDownloadError(what, e));
        }
    }
}
