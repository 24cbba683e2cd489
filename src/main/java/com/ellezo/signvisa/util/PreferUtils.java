/*
 * Stores strings in the private config SharedPreferences, encrypting each value with AES256Util on
 * write and decrypting it on read.
 */
package com.ellezo.signvisa.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fly.aes.AES256Util;

public class PreferUtils {

    private static SharedPreferences prefs = null;

    private PreferUtils() {

    }

    /**
     * 初始化偏好设置
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // init must run before either accessor, since prefs stays null until then.
        prefs = context.getSharedPreferences("config", context.MODE_PRIVATE);
    }

    /**
     * 加密并保存字符串
     */
    public static boolean putEncryptedString(String key, String value) {
        return prefs.edit().putString(key, AES256Util.encrypt(value, "YOUR_AES256_KEY")).commit();
    }

    /**
     * 获取加密的字符串
     */
    public static String getEncryptedString(String key, String defValue) {
        // The default value is passed through decrypt as well, not returned as is.
        return AES256Util.decrypt(prefs.getString(key, defValue), "YOUR_AES256_KEY");
    }
}
