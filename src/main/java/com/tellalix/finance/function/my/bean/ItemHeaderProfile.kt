/*
 * Header row holding user name and mobile, reported as type_header_profile.
 */
package com.tellalix.finance.function.my.bean

class ItemHeaderProfile(
    var userName: String,
    var mobile: String
) : BaseMultiItem() {

    override fun getItemType(): Int {
        return type_header_profile
    }
}
