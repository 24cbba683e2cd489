/*
 * Data-binding adapter that binds each CarBean row to item_car_serices through BR.item.
 */
package com.tellalix.car.adapter

import com.tellalix.car.BR
import com.tellalix.car.R
import com.tellalix.car.bean.CarBean
import com.tellalix.common.base.adapter.BaseVMAdapter

class CarSeriesAdapter :
    BaseVMAdapter<CarBean>(R.layout.item_car_serices, BR.item)
