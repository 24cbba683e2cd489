/*
 * Holds a compile-time route path constant for the message list.
 */
package com.tellalix.model.arouter

object ARouterMessageUtil {
    const val messageList = "/tmmessage/messagelist"
}
