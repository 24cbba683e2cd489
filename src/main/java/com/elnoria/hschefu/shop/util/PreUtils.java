/*
 * Persists a string map under a type name in two SharedPreferences files: the map itself under
 * type, and the value-to-key inverse under type + R. Both are also kept in the in-memory
 * holderMap. Reads try the cache first and fall back to preferences only when the cached map is
 * absent.
 */
package com.elnoria.hschefu.shop.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.internal.LinkedTreeMap;
import com.elnoria.hschefu.shop.AppManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PreUtils {
    private static Map<String, LinkedTreeMap<String, String>> holderMap = new HashMap<>();

    public static void saveMap(LinkedTreeMap<String, String> map, String type) throws ClassCastException {
        // Null or empty input leaves both the cache and the stored preferences unchanged.
        if (map == null || map.size() == 0) return;
        SharedPreferences sharedPreferences = AppManager.getInstance().getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        SharedPreferences sharedPreferencesR = AppManager.getInstance().getSharedPreferences(type + "R", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorR = sharedPreferencesR.edit();

        Set<String> strings = map.keySet();
        LinkedTreeMap<String, String> mapR = new LinkedTreeMap<>();
        holderMap.put(type, map);

        for (String key : strings) {
            editor.putString(key, map.get(key));

            // With duplicate values, the key written last wins in the reverse map, so {a=1, b=1}
            // maps 1 back to b.
            editorR.putString(map.get(key), key);
            mapR.put(map.get(key), key);
        }
        // apply() writes asynchronously; the cache is already updated, so later reads in the same
        // process see the new values.
        editor.apply();
        editorR.apply();

        holderMap.put(type + "R", mapR);
    }


    public static String readMapByValue(String type, String value) {
        String s = null;
        try {
            LinkedTreeMap<String, String> stringStringLinkedTreeMap = holderMap.get(type + "R");
            // A missing cache entry throws NullPointerException here, which routes to the
            // preferences read. A cached map that lacks the value returns null with no fallback.
            s = stringStringLinkedTreeMap.get(value);
        } catch (Exception e) {
            s = AppManager.getInstance().getSharedPreferences(type + "R", Context.MODE_PRIVATE).getString(value, null);
        }
        return s;
    }

    public static String readMapByKey(String type, String key) {
        String s = null;
        try {
            LinkedTreeMap<String, String> stringStringLinkedTreeMap = holderMap.get(type);
            s = stringStringLinkedTreeMap.get(key);
        } catch (Exception e) {
            s = AppManager.getInstance().getSharedPreferences(type, Context.MODE_PRIVATE).getString(key, null);
        }
        return s;
    }

    /**
     * Reads the cache only, so this returns null for any type that saveMap has not stored in the
     * running process, since nothing reloads from preferences.
     */
    public static LinkedTreeMap<String, String> readMapByType(String type) {
        return holderMap.get(type);
    }

}
