// Stand-in for the Oliveapp liveness SDK's LogUtil (vendor AAR, not served): the members this app calls.
package com.oliveapp.libcommon.utility;

import android.util.Log;

public class LogUtil {
    private LogUtil() {
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
