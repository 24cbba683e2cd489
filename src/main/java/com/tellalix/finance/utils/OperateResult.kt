package com.tellalix.finance.utils

/**
 * A callback with two no-argument outcomes, success and cancel.
 */
interface OperateResult {


    fun success()

    fun cancel()
}
