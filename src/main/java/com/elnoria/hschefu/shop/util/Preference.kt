/*
 * Backs a delegated property with one key in the "default" preferences file, picking the typed
 * getter or putter at run time.
 */
package com.elnoria.hschefu.shop.util

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property kept in the "default" preferences under name (String, Int, Long, Boolean, Float). */
class Preference<T>(val context: Context, val name: String, private val default: T) : ReadWriteProperty<Any?, T> {
    /**
     * Opened on the first read or write, so the context is only touched then.
     */
    private val prefs by lazy { context.getSharedPreferences("default", Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // The type is chosen from the runtime class of default, not from T, so a null default
        // falls through to the exception.
        when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("This type can't be kept in preferences")
        } as T
    }

    /**
     * Chosen by the value's own type; apply() writes in the background, and a null value throws.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can't be kept in preferences")
        }.apply()
    }
}
