/*
 * Mutable holder of a nullable id, name and phone, each starting null.
 */
package com.tellalix.finance.function.cardealer.bean

class QrCodeBean {
    var id: Int? = null
    var name: String? = null
    var phone: String? = null
}
