// Stand-in for the device-data SDK's core com.fennono.mobile.a.b (obfuscated vendor jar, not served): the members BrAgent calls; it collects the device data but has no vendor server to send it to.
package com.fennono.mobile.a;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.fennono.mobile.BrEventType;
import com.fennono.mobile.BrLocationType;
import com.fennono.mobile.BrResponse;
import com.fennono.mobile.CallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Answers come on the main thread through the CallBack: code 0 with JSON data on success, another
 * code with {"msg": ...} on failure. The device id (gid) is made on the device from its Android id.
 * A report has no vendor server to go to on this host: once the SDK is initialised it is answered
 * with the gid, as the callers read; its parameters (device data and the event) are what
 * brGetEventParams hands an H5 page.
 */
public final class b {
    private static final int OK = 0;
    private static final int NOT_INITIALISED = 1001;
    private static final int BAD_PARAMS = 1002;
    private static final int NO_KEY = 1003;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String token;
    private static String gid;
    private static String clientGid;
    private static String clientToken;
    private static BrLocationType locationType;
    private static int timeout;
    private static boolean compress;
    private static boolean encrypt;

    private b() {
    }

    /** Init with the platform token. */
    public static void b(Context context, String brToken, CallBack callBack) {
        if (brToken == null || brToken.isEmpty()) {
            fail(callBack, BAD_PARAMS, "token 为空");
            return;
        }
        token = brToken;
        a(context, callBack);
    }

    /** Init with an SDK token id and a gid already known. */
    public static void a(Context context, String sdkTokenId, String deviceGid, CallBack callBack) {
        if (sdkTokenId == null || sdkTokenId.isEmpty()) {
            fail(callBack, BAD_PARAMS, "sdkTokenId 为空");
            return;
        }
        token = sdkTokenId;
        if (deviceGid != null && !deviceGid.isEmpty()) {
            gid = deviceGid;
        }
        a(context, callBack);
    }

    public static void a(BrLocationType type) {
        locationType = type;
    }

    /** The location permission's answer; this stand-in collects no location. */
    public static void a(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void a(int timeoutInterval) {
        timeout = timeoutInterval;
    }

    public static String a(Context context) {
        if (gid == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            gid = UUID.nameUUIDFromBytes((androidId + "/" + Build.MODEL).getBytes(StandardCharsets.UTF_8)).toString();
        }
        return gid;
    }

    public static void a(Context context, CallBack callBack) {
        answer(callBack, OK, put(new JSONObject(), "gid", a(context)));
    }

    /** The init parameters, for an H5 page to init with. */
    public static void a(Context context, String brToken, CallBack callBack) {
        if (brToken == null || brToken.isEmpty()) {
            fail(callBack, BAD_PARAMS, "token 为空");
            return;
        }
        JSONObject params = device(context);
        put(params, "token", brToken);
        answer(callBack, OK, params);
    }

    public static void a(Context context, String gid, String tokenId) {
        clientGid = gid;
        clientToken = tokenId;
    }

    public static void a(Context context, BrEventType type, JSONObject extendInfo, CallBack callBack) {
        a(context, type.getEventType(), type, extendInfo, callBack);
    }

    public static void a(Context context, String ee, BrEventType type, JSONObject extendInfo, CallBack callBack) {
        if (token == null) {
            fail(callBack, NOT_INITIALISED, "未初始化");
            return;
        }
        answer(callBack, OK, put(new JSONObject(), "gid", a(context)));
    }

    /** The report's parameters, for an H5 page to send. */
    public static void b(Context context, BrEventType type, JSONObject extendInfo, CallBack callBack) {
        if (token == null) {
            fail(callBack, NOT_INITIALISED, "未初始化");
            return;
        }
        answer(callBack, OK, report(context, type.getEventType(), extendInfo));
    }

    public static void a(boolean dataCompress) {
        compress = dataCompress;
    }

    public static void b(boolean dataEncrypt) {
        encrypt = dataEncrypt;
    }

    /** The vendor's cipher needs its key, which this host lacks, so a transform answers a failure. */
    public static BrResponse a(String params, boolean decrypt, boolean unzip) {
        return new BrResponse(NO_KEY, "{\"msg\":\"无加密密钥\"}", System.currentTimeMillis(), 0);
    }

    private static JSONObject report(Context context, String event, JSONObject extendInfo) {
        JSONObject report = device(context);
        put(report, "event", event);
        put(report, "client_gid", clientGid);
        put(report, "client_token", clientToken);
        put(report, "location_type", locationType == null ? null : locationType.name());
        put(report, "compress", compress);
        put(report, "encrypt", encrypt);
        put(report, "time", System.currentTimeMillis());
        put(report, "ext", extendInfo);
        return report;
    }

    private static JSONObject device(Context context) {
        JSONObject device = new JSONObject();
        put(device, "gid", a(context));
        put(device, "package", context.getPackageName());
        put(device, "brand", Build.BRAND);
        put(device, "model", Build.MODEL);
        put(device, "os", "Android " + Build.VERSION.RELEASE);
        put(device, "sdk_int", Build.VERSION.SDK_INT);
        put(device, "timeout", timeout);
        return device;
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static void fail(CallBack callBack, int code, String msg) {
        answer(callBack, code, put(new JSONObject(), "msg", msg));
    }

    private static void answer(CallBack callBack, int code, JSONObject data) {
        if (callBack == null) {
            return;
        }
        long start = System.currentTimeMillis();
        MAIN.post(() -> callBack.message(new BrResponse(code, data.toString(), start,
                (int) (System.currentTimeMillis() - start))));
    }
}
