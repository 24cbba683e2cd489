/*
 * Holds a compile-time route path constant for the main module.
 */
package com.tellalix.model.arouter

object ARouterMainUtil {
    const val mainSparkWeb = "/tMmain/sparkWeb"

}
