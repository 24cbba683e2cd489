/*
 * Multi-type adapter for CarBean that maps view type 0 to a blank placeholder layout and type 1 to
 * the car item layout, both bound through BR.item.
 */
package com.tellalix.car.adapter

import com.tellalix.car.BR
import com.tellalix.car.R
import com.tellalix.car.bean.CarBean
import com.tellalix.common.base.adapter.BaseVMMultiItemAdapter
import com.tellalix.common.base.adapter.bean.ItemBinding

class CarAdapter : BaseVMMultiItemAdapter<CarBean>() {
    override fun setItemType() {
        itemList.put(0, ItemBinding(0, BR.item, R.layout.car_item_blank))
        itemList.put(1, ItemBinding(1, BR.item, R.layout.car_adapter_item))
    }

}
