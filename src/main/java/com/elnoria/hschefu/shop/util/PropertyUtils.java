package com.elnoria.hschefu.shop.util;

/** The shop's server, web page and OSS addresses (the server stand-in on 127.0.0.1:18080). */
public class PropertyUtils {
    private static final String HOST = "http://127.0.0.1:18080/";

    /** Base URL of the shop API. */
    public static String getPropertiesURL() {
        return HOST + "shop/";
    }

    /** Base URL of the order API. */
    public static String getPropertiesOrderURL() {
        return HOST + "shop/order/";
    }

    /** The article page; "id=..." is appended. */
    public static String getPropertiesWeb() {
        return HOST + "shop/web/article?";
    }

    public static String getAgreementURL() {
        return HOST + "shop/web/agreement";
    }

    /** Prefix of uploaded images. */
    public static String getPropertiesOss() {
        return HOST + "shop/oss/";
    }

    public static String getPropertiesOssBucket() {
        return "hschefu";
    }

    public static String getPropertiesOssRes() {
        return "shop/";
    }

    /** By host name: the OSS SDK sends no Host header to an IP endpoint. */
    public static String getPropertiesOssEndPoint() {
        return "http://localhost:18080/";
    }
}
