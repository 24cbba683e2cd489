/*
 * Common base for list entries; each subclass reports one of the type codes below.
 */
package com.tellalix.finance.function.my.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMultiItem : MultiItemEntity {

    companion object {
        const val type_header_profile = 0
        const val   type_header_car = 1
        const val    type_item = 2
    }
}
