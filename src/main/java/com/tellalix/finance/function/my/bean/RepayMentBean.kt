/*
 * Serializable record of one repayment with count, number, amount, status and time, filled field
 * by field after the empty constructor or all at once through the full one.
 */
package com.tellalix.finance.function.my.bean

import java.io.Serializable

class RepayMentBean : Serializable {
    var count = 0
    var number = 0
    var money = 0.1
    var status = ""
    var time = ""

    constructor()
    constructor(count: Int, number: Int, money: Double, status: String, time: String) {
        this.count = count
        this.number = number
        this.money = money
        this.status = status
        this.time = time
    }
}
