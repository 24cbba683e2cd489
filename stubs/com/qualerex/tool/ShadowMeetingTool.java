// Stand-in for the Qualerex engine's device-event natives (libQualerexVideoSDK, not on this host): a Robolectric shadow of MeetingTool; its log goes to logcat, and device events (headset, calls, USB, storage, screen, network, Bluetooth) have no engine to go to.
package com.qualerex.tool;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MeetingTool.class, isInAndroidSdk = false)
public class ShadowMeetingTool {

    @Implementation
    protected static void javaLog(int level, String log) {
        Log.println(Log.DEBUG + Math.min(Math.max(level, 0), Log.ASSERT - Log.DEBUG), "MeetingTool", log);
    }
}
