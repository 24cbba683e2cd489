/*
 * Top-level wrappers that pass a message, optionally with a tag, to KLog at info, debug or error
 * level.
 */
package com.tellalix.common.utils.exts

import com.socks.library.KLog

/**
 *
 * @description 输出日志
 *
 */

fun logi(msg: Any?) {
    KLog.i(msg)
}

fun logi(key: String, msg: Any?) {
    KLog.i(key, msg)
}

fun logd(msg: Any?) {
    KLog.d(msg)
}

fun logd(key: String, msg: Any?) {
    KLog.d(key, msg)
}

fun loge(msg: Any?) {
    KLog.e(msg)
}

fun e(key: String, msg: Any?) {
    KLog.e(key, msg)
}
