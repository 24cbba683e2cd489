/*
 * Holds one shared compile-time string constant, BankBing.
 */
package com.tellalix.finance.function.xhg.bean

object NHGGroup {
    const val BankBing:          String = "bankbing"

}
