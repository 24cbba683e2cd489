// Stand-in for NetEase AVChatKit (a demo module, not published): the members this app calls; no video call service on the host.
package com.netease.nim.avchatkit;

import android.content.Context;

import com.netease.nim.avchatkit.config.AVChatOptions;

public class AVChatKit {
    private static Context context;
    private static AVChatOptions options;

    private AVChatKit() {
    }

    public static void setContext(Context context) {
        AVChatKit.context = context;
    }

    public static void init(AVChatOptions options) {
        AVChatKit.options = options;
    }
}
