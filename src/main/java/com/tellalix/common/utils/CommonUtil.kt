/*
 * Opens the phone's dialer with a number filled in.
 */
package com.tellalix.common.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 通用工具
 */
object CommonUtil {

    /**
     * 打开拨号界面并填好号码，由用户确认拨出（不需要 CALL_PHONE 权限）。
     * Does nothing on a device without a dialer.
     */
    fun call(tel: String, context: Context) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
        // A non-activity context such as the application context has no task to start into, so the
        // intent needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
