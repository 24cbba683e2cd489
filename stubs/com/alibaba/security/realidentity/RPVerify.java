// Stand-in for Alibaba Real-person verify's RPVerify (vendor AAR, not served): no identity service on the host, so every check answers AUDIT_NOT.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    private RPVerify() {
    }

    public static void start(Context context, String token, final RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onFinish(RPResult.AUDIT_NOT, "-1", "实人认证服务在此环境不可用"));
    }
}
