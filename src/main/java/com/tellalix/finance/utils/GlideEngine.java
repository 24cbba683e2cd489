/*
 * Lazily creates one shared GlideEngine that is handed to the EasyPhotos album as its image
 * engine, and getInstance is synchronized so two threads calling it first cannot create two
 * instances.
 */
package com.tellalix.finance.utils;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * 交给 EasyPhotos 相册的图片加载引擎（单例）。
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static synchronized GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
