// Stand-in for the Qualerex video engine's helper (native engine, not on this host): the app context, OEM key and device tool that MeetingTool and VideoCatch ask it for.
package com.qualerex.tool;

import android.content.Context;

public class BaseHelper {
    private final Context context;
    private final String oemKey;
    private MeetingTool meetingTool;

    public BaseHelper(Context context, String oemKey) {
        this.context = context.getApplicationContext();
        this.oemKey = oemKey;
    }

    public String GetOemKey() {
        return oemKey;
    }

    public Context GetAppContext() {
        return context;
    }

    public synchronized MeetingTool GetMeetingTool() {
        if (meetingTool == null) {
            meetingTool = new MeetingTool(this);
        }
        return meetingTool;
    }
}
