package com.tellalix.lib_qualerex.context;

import android.app.Application;

import com.tellalix.common.base.BaseApplication;

/** Gives the video-sign module the running Application. */
public class ContextHandler {
    private ContextHandler() {
    }

    public static Application getApplication() {
        return BaseApplication.instance;
    }
}
