/*
 * Generated-style constants class exposing the app's custom push-message permission string.
 */
package com.elnoria.hschefu.shop;

@SuppressWarnings("all")
public final class Manifest {

    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.elnoria.hschefu.shop.permission.JPUSH_MESSAGE";
    }
}
