// Stand-in for NetEase AVChatKit's AVChatOptions (a demo module, not published): the members this app overrides.
package com.netease.nim.avchatkit.config;

import android.content.Context;

public abstract class AVChatOptions {
    public void logout(Context context) {
    }
}
