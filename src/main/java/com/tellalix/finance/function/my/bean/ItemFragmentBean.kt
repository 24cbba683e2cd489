/*
 * Icon-and-label list row, reported as type_item; content starts empty.
 */
package com.tellalix.finance.function.my.bean

class ItemFragmentBean(
    val icon: Int,
    val label: String,
    val type: MyType
) : BaseMultiItem() {

    var content: String = ""

    override fun getItemType(): Int {
        return type_item
    }
}
