// Stand-in for the 7moor customer-chat SDK's KfStartHelper (not served): the members this app calls; no chat service on the host.
package com.m7.imkfsdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class KfStartHelper {
    private final Activity activity;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    /** Would open the chat screen; on this host it says the service is not available. */
    public void initSdkChat(String accessId, String userName, String userId) {
        Log.i("KfStartHelper", "customer chat not available on this host (user " + userId + ")");
        Toast.makeText(activity, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
