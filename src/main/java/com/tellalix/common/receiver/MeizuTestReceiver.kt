/*
 * Subclasses MeizuPushReceiver without overriding anything, so it keeps the inherited behaviour.
 */
package com.tellalix.common.receiver

import org.android.agoo.mezu.MeizuPushReceiver

open class MeizuTestReceiver : MeizuPushReceiver() {
}
