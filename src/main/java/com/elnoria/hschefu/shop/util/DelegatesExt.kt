/*
 * Factory functions that return the not-null single-value and preference delegates, passing their
 * arguments straight to those constructors.
 */
package com.elnoria.hschefu.shop.util

import android.content.Context

object DelegatesExt{
    fun <T> notNullSingleValue(): NotNullSingleValueVar<T> = NotNullSingleValueVar()

    fun <T> preference(context: Context,name: String,default: T) = Preference(context,name,default)
}
