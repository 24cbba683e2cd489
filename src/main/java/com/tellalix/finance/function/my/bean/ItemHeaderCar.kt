/*
 * Header row with user name, mobile and totalIncome, reported as type_header_car.
 */
package com.tellalix.finance.function.my.bean

class ItemHeaderCar(
    var userName: String,
    var mobile: String
) : BaseMultiItem() {

    var totalIncome: String = ""
    override fun getItemType(): Int {
        return type_header_car
    }
}
