// Stand-in for NetEase NIM's NIMClient (not served in a usable version; native code): the members this app calls; no IM service on the host.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.util.Log;

public class NIMClient {
    private NIMClient() {
    }

    /** The app passes no login info and no options (both null). */
    public static void init(Context context, Object loginInfo, Object options) {
        Log.i("NIMClient", "NetEase IM not available on this host");
    }
}
