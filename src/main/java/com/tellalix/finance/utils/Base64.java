/*
 * Exposes java.util.Base64-style getDecoder() and getEncoder() that hand the work to
 * android.util.Base64 with NO_WRAP, so encoded text comes back as one line with no line
 * terminators.
 */
package com.tellalix.finance.utils;

import java.nio.charset.Charset;

/**
 * java.util.Base64 的写法（getDecoder/getEncoder），落在 android.util.Base64 上，老系统也能用。
 */
public final class Base64 {

    private Base64() {
    }

    public static Decoder getDecoder() {
        return new Decoder();
    }

    public static Encoder getEncoder() {
        return new Encoder();
    }

    public static final class Decoder {
        public byte[] decode(String src) {
            return android.util.Base64.decode(src, android.util.Base64.NO_WRAP);
        }

        public byte[] decode(byte[] src) {
            // ISO-8859-1 maps each byte to exactly one char and back, so the bytes reach the
            // String decoder unchanged.
            return decode(new String(src, Charset.forName("ISO-8859-1")));
        }
    }

    public static final class Encoder {
        public String encodeToString(byte[] src) {
            return android.util.Base64.encodeToString(src, android.util.Base64.NO_WRAP);
        }
    }
}
