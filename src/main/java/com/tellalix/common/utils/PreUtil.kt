/*
 * Stores and reads values in a named private SharedPreferences file of the application, keeping
 * Long, String, Int, Boolean and Float as native entries and saving any other value as a Gson JSON
 * string. Callers go through the companion functions, which build a new PreUtil for the given file
 * name (SP_COOKIE by default) and forward to the private instance methods. Reads pick their branch
 * from the reified type, so collections are parsed with their full generic type. Writes and
 * removals use apply, so they are queued and saved without blocking the caller.
 */
package com.tellalix.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tellalix.common.base.BaseApplication
import java.lang.reflect.Type
import kotlin.reflect.KClass

class PreUtil(preName: String) {

    /**
     * The preferences file is opened on first use, so creating a PreUtil does not touch storage
     * until a read or write.
     */
    private val prefs: SharedPreferences by lazy {
        BaseApplication.instance.getSharedPreferences(preName, Context.MODE_PRIVATE)
    }

    fun <T> getValue(key: String, tClass: KClass<*>, def: Any?): T? {
        val res = when (tClass) {
            // A default of the wrong type, or null, falls back to the zero value; for example,
            // getValue<Long>("k") with nothing stored returns 0L, not null.
            Long::class -> prefs.getLong(key, def as? Long ?: 0L)
            String::class -> prefs.getString(key, def as? String ?: "")
            Int::class -> prefs.getInt(key, def as? Int ?: 0)
            Boolean::class -> prefs.getBoolean(key, def as? Boolean ?: false)
            Float::class -> prefs.getFloat(key, def as? Float ?: 0f)
            else -> getObj(key, tClass.java)
        }
        // The cast is unchecked; when nothing is stored for an object key, the empty string read
        // by getObj reaches Gson, which returns null, so the caller gets null.
        return res as? T
    }

    private fun <T> getObj(key: String, clazz: Class<T>): T? {
        // There is no default here: the stored JSON string, or an empty string when the key is
        // absent, is parsed straight into clazz.
        return Gson().fromJson(prefs.getString(key, ""), clazz)
    }

    fun <T> getList(key: String, type: Type): T? {
        return Gson().fromJson(prefs.getString(key, ""), type)
    }

    @SuppressLint("CommitPrefEdits")
    private fun <T> setValue(key: String, value: T) {
        // run returns the Editor, so the single put chosen below is the change that apply then
        // saves.
        prefs.edit().run {
            when (value) {
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, Gson().toJson(value))
            }
        }.apply()
    }

    private fun removeKey(key: String) {
        prefs.edit().remove(key).apply()
    }

    private fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        const val SP_COOKIE = "SP_COOKIE"

        /**
         * T is reified, so its runtime class decides between the generic-list path and the plain
         * getValue path.
         */
        inline fun <reified T> getValue(key: String, default: T? = null, preName: String = SP_COOKIE): T? {
            // Collections need the full generic type for Gson to restore their elements
            if (Collection::class.java.isAssignableFrom(T::class.java)) {
                return PreUtil(preName).getList<T>(
                    key, object : TypeToken<T>() {}.type
                )
            }
            return PreUtil(preName).getValue<T>(key, T::class, default)
        }

        fun <T> setValue(key: String, value: T, preName: String = SP_COOKIE) {
            PreUtil(preName).setValue(key, value)
        }

        fun removeKey(key: String, preName: String = SP_COOKIE) {
            PreUtil(preName).removeKey(key)
        }

        fun clear(preName: String = SP_COOKIE) {
            PreUtil(preName).clear()
        }

    }
}
