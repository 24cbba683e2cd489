/*
 * Data-binding adapter for search results that binds each CarBean to BR.item and registers
 * tv_go_buy as a child click, reported through the adapter's item child click listener.
 */
package com.tellalix.car.adapter

import com.tellalix.car.BR
import com.tellalix.car.R
import com.tellalix.car.bean.CarBean
import com.tellalix.common.base.adapter.BaseVMAdapter
import com.tellalix.common.base.adapter.BaseVMViewHolder

class CarSearchAdapter :
    BaseVMAdapter<CarBean>(R.layout.adapter_car_search_item, BR.item) {

    override fun convert(helper: BaseVMViewHolder, item: CarBean) {
        super.convert(helper, item)

        helper.addOnClickListener(R.id.tv_go_buy)
    }
}
