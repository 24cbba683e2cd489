/*
 * Holds one bound bank card as a network bean that can be sorted by its deduction value.
 */
package com.tellalix.finance.function.pa.model

import com.tellalix.common.network.BaseBean

class BankBinding :BaseBean(),Comparable<BankBinding>{
    var bankCard: String? = null
    var bankCode: Int = 0
    var cardType: String? = null
    var createTime: String? = null
    var deduction: Int = 0
    var extUserId: String? = null
    var id: Int = 0
    var idCard: String? = null
    var isSign: Int = 0
    var lrId: Int = 0
    var mobile: String? = null
    var name: String? = null
    var type: String? = null
    var userId: Int = 0
    var logoImg: String? = null
    var backImg: String? = null


    /**
     * Sorts in descending order: comparing a card with deduction 1 against one with 0 gives 0 - 1
     * = -1, so the card with 1 comes first.
     */
    override fun compareTo(other: BankBinding): Int {
        return other.deduction-deduction
    }
}
