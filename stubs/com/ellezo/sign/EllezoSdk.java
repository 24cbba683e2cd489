// Stand-in for the Ellezo remote-sign SDK's EllezoSdk (vendor AAR, not served): the members this app calls.
package com.ellezo.sign;

import android.content.Context;
import android.util.Log;

public class EllezoSdk {
    private EllezoSdk() {
    }

    public static void Init(Context context) {
        Log.i("EllezoSdk", "remote-sign service not available on this host");
    }
}
