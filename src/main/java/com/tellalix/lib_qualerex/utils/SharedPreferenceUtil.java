/*
 * Wraps Android SharedPreferences for the library. It offers string get, set and remove on the
 * CONFIG_FILE store, a reflection helper that copies stored values into an object's fields, and
 * fixed accessors for a token, phone, city, a set of business ids and a failure counter. The fixed
 * accessors spread over several stores: Type for the values written here, and SP_COOKIE and eeInfo
 * for some values read here. As a result, saveToken and savePhone write to a different file and
 * key than loadToken and loadPhone read. All stores are opened from ContextHandler.getApplication.
 */
package com.tellalix.lib_qualerex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.tellalix.lib_qualerex.context.ContextHandler;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SharedPreferenceUtil {

    private static SharedPreferences open() {
        return ContextHandler.getApplication().getSharedPreferences("CONFIG_FILE", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("all")
    private static void apply(SharedPreferences.Editor editor) {
        // apply writes asynchronously: the in-memory values change at once, the disk write happens
        // later, and no result is reported.
        editor.apply();
    }

    @SuppressLint("CommitPrefEdits")
    public static void push(String param, String value) {
        apply(open().edit().putString(param, value));
    }

    @SuppressLint("CommitPrefEdits")
    public static void remove(String param) {
        apply(open().edit().remove(param));
    }

    @SuppressLint("CommitPrefEdits")
    public static void removeAll() {
        apply(open().edit().clear());
    }

    public static String getValue(String param) {
        // Returns null when the key is absent. A key holding a non-String value makes getString
        // throw ClassCastException.
        return open().getString(param, null);
    }

    public static Map<String, ?> getAll() {
        return open().getAll();
    }

    /**
     * Only fields declared on the object's own class are considered, not inherited ones. A
     * matching value is set exactly as stored, so a type that does not fit throws; an example is
     * an int field whose name matches a key holding a String. The empty catch then ends the loop,
     * later fields stay unset, and the same object is returned.
     */
    public static Object fill(Object t_object) {
        Map<String, ?> paramsMap = getAll();
        try {
            Class t_class = t_object.getClass();
            Field keyField[] = t_class.getDeclaredFields();
            for (Field field : keyField) {
                //只有在key里面的值才填充
                if (paramsMap.containsKey(field.getName())) {
                    field.setAccessible(true);
                    field.set(t_object, paramsMap.get(field.getName()));
                }
            }
        } catch (Exception e) {
        }
        return t_object;
    }

    public static void saveToken(String token) {
        SharedPreferences.Editor edt = ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE).edit();
        edt.putString("Token", token);
        edt.apply();
    }

    public static String loadToken() {
        // The app's session (CustomClient's headers) is kept in SP_COOKIE.
        SharedPreferences sp = ContextHandler.getApplication().getSharedPreferences("SP_COOKIE", Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }

    public static void savePhone(String userPhone) {
        SharedPreferences.Editor edt = ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE).edit();
        edt.putString("phone", userPhone);
        edt.apply();
    }

    public static String loadPhone() {
        SharedPreferences sp = ContextHandler.getApplication().getSharedPreferences("SP_COOKIE", Context.MODE_PRIVATE);
        return sp.getString("mobile", "");
    }

    public static String loadCity() {
        SharedPreferences sp = ContextHandler.getApplication().getSharedPreferences("eeInfo", Context.MODE_PRIVATE);
        return sp.getString("city", "");
    }

    private static final String VIDEO_SIGN_CONFIG = "VideoSign";

    public static boolean isOrderVideoSignTiped(String businessId) {
        Set<String> ids = open().getStringSet(VIDEO_SIGN_CONFIG, null);
        // A null set means no id was ever recorded, so every id reads as not recorded.
        if (ids == null) return false;
        return ids.contains(businessId);
    }

    public static void orderVideoSignTiped(String businessId) {
        Set<String> ids = open().getStringSet(VIDEO_SIGN_CONFIG,null);
        if (ids == null) {
            ids = new HashSet<>();
        } else {
            // the set returned by SharedPreferences must not be modified in place
            ids = new HashSet<>(ids);
        }
        ids.add(businessId);
        // The copied set is stored back whole, and recording the same id twice leaves a single
        // entry.
        open().edit().putStringSet(VIDEO_SIGN_CONFIG, ids).apply();
    }
    public static void securityFailCountIncrease(){
        // Read then write: the count read here, 0 when absent, is stored plus one in the Type
        // file.
        int count = getSecurityFailCount();
        SharedPreferences.Editor edt = ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE).edit();
        edt.putInt("security_fail_count", count+1);
        edt.apply();
    }
    public static void resetSecurityFailCount(){
        SharedPreferences.Editor edt = ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE).edit();
        edt.putInt("security_fail_count", 0);
        edt.apply();
    }
    public static int getSecurityFailCount(){
        SharedPreferences sp = ContextHandler.getApplication().getSharedPreferences("Type", Context.MODE_PRIVATE);
        return sp.getInt("security_fail_count", 0);
    }
}
