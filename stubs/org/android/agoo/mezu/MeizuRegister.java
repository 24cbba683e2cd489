// Stand-in for the Umeng Meizu push channel (not served): the members this app calls; no Meizu push service on the host.
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    private MeizuRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "Meizu push channel not available on this host");
    }
}
