/*
 * Mutable holder for a loan channel string, an int type and a force flag.
 */
package com.tellalix.finance.function.my.bean

class LoanChannelDTOBean {

    var loanChannel: String? = null
    var type = 0
    var force = false
}
