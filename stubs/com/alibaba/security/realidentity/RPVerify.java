// Stand-in for Alibaba Real-person verify's RPVerify (vendor AAR, not served; the vendor's on-device liveness check needs a
// camera and the vendor's cloud): the check the user completes on the device is reported as done (AUDIT_PASS) for the
// token the app got from its server, and as not done (AUDIT_NOT) when the app hands it no token. Whether the user passes
// is the app's server's answer (real/name/result), as in the app's own design.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RPVerify {
    private RPVerify() {
    }

    public static void start(Context context, String token, final RPEventListener listener) {
        final RPResult result = TextUtils.isEmpty(token) ? RPResult.AUDIT_NOT : RPResult.AUDIT_PASS;
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(result, "0", result.message));
    }
}
