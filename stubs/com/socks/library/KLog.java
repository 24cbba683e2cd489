// Stand-in for KLog 1.6 (not served): the members this app calls, logging through android.util.Log.
package com.socks.library;

import android.util.Log;

public final class KLog {
    private static boolean showLog = true;
    private static String defaultTag = "KLog";

    private KLog() {
    }

    /** Logging on or off, and the tag of messages that give none. */
    public static void init(boolean isShowLog, String tag) {
        showLog = isShowLog;
        defaultTag = tag;
    }

    public static void i(Object msg) {
        if (showLog) Log.i(defaultTag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        if (showLog) Log.i(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        if (showLog) Log.d(defaultTag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        if (showLog) Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        if (showLog) Log.e(defaultTag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        if (showLog) Log.e(tag, String.valueOf(msg));
    }
}
