/*
 * Data class pairing user and car shop ids with status and total money.
 */
package com.tellalix.finance.function.cardealer.bean

data class UserCarShopVo(
    var carShopId: Int,
    var carShopStatus: Int,
    var totalMoney: Double,
    var userId: Int
)
