/*
 * Holds one row of the car list, with brand, model and detail fields. getItemType splits rows into
 * letter rows and other rows, so the adapter can tell them apart.
 */
package com.tellalix.car.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class CarBean : MultiItemEntity {
    var carBrandName: String? = null
    var carBrandFirstWord: String? = null
    var carBrandId: Int? = null

    var carModelName: String? = null
    var carModelId: Int = 0

    var carDetailId: Int = 0
    var carDetailName: String? = null
    var carInfo: String? = null

    var icon: String? = null

    var checked: Boolean = false

    var letter: String? = null

    var carMarkerName: String? = null
    /**
     * A row with no letter reports type 1, which CarFragment treats as clickable.
     */
    override fun getItemType(): Int {
        return if (letter == null) 1 else 0
    }
}
