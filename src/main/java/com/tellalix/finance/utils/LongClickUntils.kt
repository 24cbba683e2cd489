/*
 * One global submit guard that reports a click as fast if it comes less than one second after the
 * last click that was let through.
 */
package com.tellalix.finance.utils

import android.os.SystemClock

/**
 * 提交防连点：距上次放行不到一秒的点击算作连点
 */
object LongClickUntils {
    private const val MIN_DELAY = 1000L
    private var lastClick = 0L

    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick > 0 && now - lastClick < MIN_DELAY) {
            return true
        }
        // Only clicks that are let through move the window, so clicks at 1000, 1500 and 2000 ms
        // return false, true and false.
        lastClick = now
        return false
    }
}
