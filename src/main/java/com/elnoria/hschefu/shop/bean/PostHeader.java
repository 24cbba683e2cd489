/*
 * Holds four text fields, app, ver, os and token, each null until its setter runs; the bean
 * neither checks nor derives any of them, so callers must fill every one they need.
 */
package com.elnoria.hschefu.shop.bean;

public class PostHeader {
    private String app;
    private String ver;
    private String os;
    private String token;

    public PostHeader() {
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
