/*
 * Declares an empty singleton object that has no members or behaviour.
 */
package com.tellalix.common.utils

object PageManagerUtil {
}
