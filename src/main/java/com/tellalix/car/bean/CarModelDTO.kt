package com.tellalix.car.bean

/**
 * One page of car/searchCarModel: the models found and how many there are in all.
 */
class CarModelDTO {
    var data: MutableList<CarBean>? = null
    var totalCount: Int = 0
}
