/*
 * Measures the connection to the API server named by EnvironmentHelper. getDelayed times a raw
 * socket connect, and testSpeed runs an upload and then a download on a new thread, turning each
 * into KB/s with kbPerSecond. speedThread holds the running test; starting a test or calling
 * cancelUpAndDown interrupts the previous one, so only the latest test reports.
 */
package com.tellalix.lib_qualerex.utils;

import android.content.Context;

import com.tellalix.common.network.env.EnvironmentHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Measures the line to the app's server before a video sign: the delay of a connection, and the
 * upload and download speed of a test payload (speedtest/up, speedtest/down).
 */
public class NetworkUtils {
    public interface TestSpeedResult {
        void onProgress(int progress);

        /** Speeds in KB/s. */
        void onSuccess(int upSpeed, int downSpeed);

        void onFail(String message);
    }

    /**
     * 512 KiB, i.e. 524288 bytes.
     */
    private static final int PAYLOAD = 512 * 1024;
    /**
     * Volatile so a cancel from another thread sees the latest test thread.
     */
    private static volatile Thread speedThread;

    private NetworkUtils() {
    }

    /** The time to open a connection to the server, in ms. */
    public static String getDelayed() throws Exception {
        URL url = new URL(EnvironmentHelper.INSTANCE.getApiUrl());
        // A URL without a port uses its scheme's default, e.g. 443 for https.
        int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(url.getHost(), port), 5000);
        }
        // Nanoseconds to whole ms, at least 1, so a 0.4 ms connect reports "1".
        return String.valueOf(Math.max(1, (System.nanoTime() - start) / 1_000_000));
    }

    /** Uploads, then downloads the payload off the main thread; the result comes on that thread. */
    public static void testSpeed(Context context, TestSpeedResult result) {
        cancelUpAndDown();
        Thread thread = new Thread(() -> {
            try {
                int up = upload();
                // Progress and the final result are called on the speed-test thread, not on the
                // caller's thread.
                result.onProgress(50);
                int down = download();
                result.onProgress(100);
                // An interrupted run reports neither success nor failure.
                if (!Thread.currentThread().isInterrupted()) {
                    result.onSuccess(up, down);
                }
            } catch (Exception e) {
                if (!Thread.currentThread().isInterrupted()) {
                    result.onFail(e.getMessage());
                }
            }
        }, "speed-test");
        speedThread = thread;
        thread.start();
    }

    public static void cancelUpAndDown() {
        Thread thread = speedThread;
        speedThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private static int upload() throws Exception {
        HttpURLConnection connection = open("speedtest/up");
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Fixed length lets the body stream out with a known Content-Length.
        connection.setFixedLengthStreamingMode(PAYLOAD);
        long start = System.nanoTime();
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new byte[PAYLOAD]);
        }
        // Reading the response keeps the server's answer inside the timed span.
        connection.getInputStream().close();
        return kbPerSecond(PAYLOAD, System.nanoTime() - start);
    }

    private static int download() throws Exception {
        HttpURLConnection connection = open("speedtest/down");
        long start = System.nanoTime();
        long total = 0;
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                total += n;
            }
        }
        return kbPerSecond(total, System.nanoTime() - start);
    }

    private static HttpURLConnection open(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(EnvironmentHelper.INSTANCE.getApiUrl() + path).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        return connection;
    }

    private static int kbPerSecond(long bytes, long nanos) {
        // Example: 524288 bytes in 0.5 s gives 524288×10^9/1024/(5×10^8) = 1024 KB/s; the result
        // is at least 1, and a zero duration counts as 1 ns.
        return (int) Math.max(1, bytes * 1_000_000_000L / 1024 / Math.max(1, nanos));
    }
}
