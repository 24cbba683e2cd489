/*
 * Reads launch parameters from an Activity's Intent extras. hasParam only checks for a key.
 * getParams returns the caller's default when the Intent or key is absent, and otherwise picks an
 * Intent getter from the reified type T and casts the result to T.
 */
package com.tellalix.common.utils.exts

import android.app.Activity
import android.os.Parcelable
import java.io.Serializable

fun Activity.hasParam(key: String): Boolean {
    return intent != null && intent.hasExtra(key)
}
/**
 * 传递参数获取
 */
inline fun<reified T> Activity.getParams(key:String,def:T?=null): T?{
    // A missing Intent or key returns def unchanged, even null, and never reaches the throwing
    // branch.
    return if(intent==null || !intent.hasExtra(key)) def
    else when (T::class) {
        Long::class -> {
            intent.getLongExtra(key, def as? Long ?: 0L)
        }
        String::class ->{
            intent.getStringExtra(key) ?: def as String?
        }
        Int::class -> {
            intent.getIntExtra(key, def as? Int ?: 0)
        }
        Boolean::class -> {
            intent.getBooleanExtra(key, def as? Boolean ?: false)
        }
        Float::class -> {
            intent.getFloatExtra(key, def as? Float ?: 0.0f)
        }
        else -> {
            // Serializable is tested before Parcelable, so a type implementing both is read with
            // getSerializableExtra. String is Serializable but is caught earlier.
            if (Serializable::class.java.isAssignableFrom(T::class.java)) {
                // 如果是Serializable类型
                intent.getSerializableExtra(key)
            } else if(Parcelable::class.java.isAssignableFrom(T::class.java)) {
                // 如果是一个parcelable类型
                intent.getParcelableExtra(key)
            } else {
                // Only reached when the key exists and T is none of the listed types.
                throw IllegalArgumentException("argument error")
            }
        }
    } as T?
}
