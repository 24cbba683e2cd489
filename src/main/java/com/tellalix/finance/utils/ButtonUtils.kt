/*
 * Reports a click as a fast repeat when the same id was clicked less than diff milliseconds
 * before, using one last id and time shared by every caller.
 */
package com.tellalix.finance.utils

import android.os.SystemClock

/**
 * 防重复点击：同一个控件 id 在间隔内再次点击算作连点
 */
object ButtonUtils {
    private var lastId = -1
    private var lastTime = 0L

    @JvmStatic
    fun isFastDoubleClick(id: Int, diff: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = id == lastId && lastTime > 0 && now - lastTime < diff
        // These are updated even for a repeat, so tapping faster than diff keeps every tap after
        // the first rejected.
        lastId = id
        lastTime = now
        return fast
    }
}
