// Stand-in for Umeng's common SDK log (its served jar fails the JVM's verifier on the host).
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class MLog {
    public static void i(String message) {
        Log.i("MLog", message);
    }
}
