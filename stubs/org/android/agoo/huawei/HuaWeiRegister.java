// Stand-in for the Umeng Huawei push channel (not served): the members this app calls; no Huawei push service on the host.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Application application) {
        Log.i("HuaWeiRegister", "Huawei push channel not available on this host");
    }
}
