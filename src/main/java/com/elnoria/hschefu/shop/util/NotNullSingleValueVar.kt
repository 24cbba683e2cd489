/*
 * Property delegate allowing one assignment; reading before it or assigning again throws
 * IllegalStateException.
 */
package com.elnoria.hschefu.shop.util

import kotlin.reflect.KProperty

class NotNullSingleValueVar<T> {

    private var value: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value ?: throw IllegalStateException("${property.name} not initialized")

    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) {

        // A stored null counts as unset, so another assignment succeeds.
        value = if (value == null) newValue else throw IllegalStateException("${property.name} already initialized")

    }
}
