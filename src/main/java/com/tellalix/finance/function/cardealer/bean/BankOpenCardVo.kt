/*
 * Mutable holder of identity number, name and phone number, each unset.
 */
package com.tellalix.finance.function.cardealer.bean

class BankOpenCardVo {
    var identityNumber: String? = null
    var name: String? = null
    var phoneNumber: String? = null
}
