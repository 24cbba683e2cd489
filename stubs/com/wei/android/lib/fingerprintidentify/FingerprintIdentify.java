// Stand-in for FingerprintIdentify 1.2.6 (jcenter only, not served): no fingerprint hardware on the host, so identification always fails.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.os.Looper;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {
    private boolean identifying;

    public FingerprintIdentify(Context context) {
    }

    public void init() {
    }

    public boolean isHardwareEnable() {
        return false;
    }

    public boolean isFingerprintEnable() {
        return false;
    }

    /** Reports onFailed(false) once the main thread is idle (the caller's dialog is up by then). */
    public void startIdentify(int maxAvailableTimes, final BaseFingerprint.IdentifyListener listener) {
        identifying = true;
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            if (identifying) {
                identifying = false;
                listener.onFailed(false);
            }
            return false;
        });
    }

    public void cancelIdentify() {
        identifying = false;
    }
}
