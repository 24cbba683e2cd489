// Stand-in for the Qualerex video SDK's entry (native engine, not on this host): the video server's address, the log, and the calls to that server.
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QualerexVideoSDK {
    private static QualerexVideoSDK instance;

    final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService network = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "qualerex-engine");
        t.setDaemon(true);
        return t;
    });
    private String serverAddr;

    public static synchronized QualerexVideoSDK getInstance() {
        if (instance == null) {
            instance = new QualerexVideoSDK();
        }
        return instance;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public void writeLog(SDK_LOG_LEVEL_DEF level, String text) {
        Log.d("QualerexVideoSDK", level + " " + text);
    }

    /** What a call to the video server answers, on the main thread: its data, or null when it failed. */
    interface Answer {
        void on(JSONObject data);
    }

    /** POSTs the JSON body to the video server off the main thread; the answer comes on the main thread. */
    void call(String path, JSONObject body, Answer answer) {
        String address = serverAddr;
        network.execute(() -> {
            JSONObject data = null;
            try {
                data = post(address, path, body);
            } catch (Exception e) {
                Log.w("QualerexVideoSDK", path + " failed", e);
            }
            JSONObject result = data;
            main.post(() -> answer.on(result));
        });
    }

    private static JSONObject post(String address, String path, JSONObject body) throws Exception {
        String base = address.startsWith("http") ? address : "http://" + address;
        HttpURLConnection connection = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject envelope = new JSONObject(read(connection.getInputStream()));
        if (envelope.optInt("code", -1) != 0) {
            throw new IOException(envelope.optString("msg"));
        }
        JSONObject data = envelope.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
