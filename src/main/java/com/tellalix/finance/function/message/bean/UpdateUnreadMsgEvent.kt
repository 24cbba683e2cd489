/*
 * An empty class with no fields, so an instance carries only its type.
 */
package com.tellalix.finance.function.message.bean

class UpdateUnreadMsgEvent
