/*
 * Keeps three session strings, the image address, picture URL and store type, encrypted through
 * PreferUtils under fixed keys. Each getter passes an empty default through the same decryption.
 */
package com.ellezo.signvisa.util;

public class SessionUtils {

    public static String getImageAddr() {
        return PreferUtils.getEncryptedString("imageAddr", "");
    }

    public static void setImageAddr(String value) {
        // The commit result is dropped, so a failed write goes unnoticed.
        PreferUtils.putEncryptedString("imageAddr", value);
    }

    public static String getPicUrl() {
        return PreferUtils.getEncryptedString("picurl", "");
    }

    public static void setPicUrl(String value) {
        PreferUtils.putEncryptedString("picurl", value);
    }

    public static String getStoreType() {
        return PreferUtils.getEncryptedString("storetype", "");
    }

    public static void setStoreType(String type) {
        PreferUtils.putEncryptedString("storetype", type);
    }
}
