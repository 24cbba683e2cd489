package com.tellalix.lib_qualerex.utils;

import android.util.Base64;

/** Bytes to a Base64 string without line breaks ("" for none). */
public class Base64Util {
    private Base64Util() {
    }

    public static String bytesToBase64String(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
