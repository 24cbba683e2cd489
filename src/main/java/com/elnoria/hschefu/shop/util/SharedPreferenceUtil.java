/*
 * Reads and writes strings in the preferences file named by Content, fetched from the AppManager
 * instance on each call.
 */
package com.elnoria.hschefu.shop.util;

import android.content.SharedPreferences;

import com.elnoria.hschefu.shop.AppManager;
import com.elnoria.hschefu.shop.local.Content;

/** Small text values (the located city) kept in the shop's config preferences. */
public class SharedPreferenceUtil {

    private static SharedPreferences preferences() {
        return AppManager.getInstance().getSharedPreferences(Content.SharedPreferencesParam.FILE_NAME, Content.SharedPreferencesParam.MODE);
    }

    public static String getValue(String key) {
        // Null when the key was never written.
        return preferences().getString(key, null);
    }

    public static void push(String key, String value) {
        // apply() returns at once and saves in the background.
        preferences().edit().putString(key, value).apply();
    }
}
