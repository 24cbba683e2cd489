// Stand-in for FingerprintIdentify 1.2.6 (jcenter only, not served): hardware and enrolled fingers as the system's
// FingerprintManager reports them (none on the host unless set); no sensor to read, so identification always fails.
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {
    private boolean identifying;
    private final FingerprintManager manager;

    public FingerprintIdentify(Context context) {
        manager = context.getSystemService(FingerprintManager.class);
    }

    public void init() {
    }

    public boolean isHardwareEnable() {
        return manager != null && manager.isHardwareDetected();
    }

    public boolean isFingerprintEnable() {
        return manager != null && manager.hasEnrolledFingerprints();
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
