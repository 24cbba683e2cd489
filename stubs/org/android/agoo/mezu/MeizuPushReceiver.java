// Stand-in for the Umeng Meizu push channel's MeizuPushReceiver (not served): open for the app to extend; no Meizu push arrives on the host.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
