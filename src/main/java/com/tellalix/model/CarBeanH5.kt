/*
 * Holds one row of a car brand, model and detail list, and gives a multi-type adapter its view
 * type from the first non-empty name field.
 */
package com.tellalix.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class CarBeanH5:MultiItemEntity{
    var letter: String? = null
    var carBrandFirstWord: String? = null
    var carBrandId: Int? = null
    var carBrandName: String? = null
    var carMarkerName: String? = null
    var carModelId: Int=0
    var carModelName: String? = null
    var carDetailName: String? = null
    var carMakerYear: String? = null
    var carDetailId: Int=0
    var icon:String?=null

    /**
     * Checks in fixed priority: first letter gives 0, brand 1, model 2, detail 3. A row with only
     * carModelName set returns 2, and an empty row falls back to 0.
     */
    override fun getItemType(): Int {
        if (!carBrandFirstWord.isNullOrEmpty()){
            return 0
        }else if(!carBrandName.isNullOrEmpty()){
            return 1
        }else if(!carModelName.isNullOrEmpty()){
            return 2
        }else if(!carDetailName.isNullOrEmpty()){
            return 3
        }
        return 0
    }
}
