// Stand-in for the Umeng Xiaomi push channel (not served): the members this app calls; no Xiaomi push service on the host.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "Xiaomi push channel not available on this host");
    }
}
