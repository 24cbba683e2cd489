/*
 * Reads typed values out of a Fragment's arguments Bundle. hasParam only checks that the key is
 * present. getParams uses the reified type T to pick the matching Bundle getter. It returns def
 * when there are no arguments or the key is absent, and throws for any type it has no branch for.
 */
package com.tellalix.common.utils.exts

import android.os.Parcelable

import androidx.fragment.app.Fragment

import java.io.Serializable

/**
 * Fragment扩展函数
 */

/**
 * 是否存在参数
 */
fun Fragment.hasParam(key: String) = arguments?.containsKey(key) ?: false

/**
 * 获取传递参数
 * @param key String           参数key
 * @param def T?               默认值
 * @receiver Fragment
 * @return T?                  返回值
 */
inline fun <reified T> Fragment.getParams(key: String, def: T? = null): T? {
    if (arguments != null && arguments!!.containsKey(key)) {
        // Branch order matters: Long, String, Int, Boolean and Float are all Serializable, so they
        // must be matched before the Serializable check or they would be read through
        // getSerializable.
        val res: Any = when {
            T::class == Long::class -> {
                // The key is known to exist here, so the fallback is used only when the stored
                // value has a different type; a null def falls back to 0, "", 0, false or 0f.
                arguments!!.getLong(key, def as? Long ?: 0)
            }
            T::class == String::class -> {
                arguments!!.getString(key, def as? String ?: "")
            }
            T::class == Int::class -> {
                arguments!!.getInt(key, def as? Int ?: 0)
            }
            T::class == Boolean::class -> {
                arguments!!.getBoolean(key, def as? Boolean ?: false)
            }
            T::class == Float::class -> {
                arguments!!.getFloat(key, def as? Float ?: 0f)
            }
            Serializable::class.java.isAssignableFrom(T::class.java) -> {
                arguments!!.getSerializable(key)
            }
            // Only types that are not Serializable reach this branch, since the Serializable check
            // runs first.
            Parcelable::class.java.isAssignableFrom(T::class.java) -> {
                arguments!!.getParcelable<Parcelable>(key)
            }
            else -> throw IllegalArgumentException("argument error")
        }
        return res as T
    }
    return def
}
