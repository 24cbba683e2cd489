/*
 * Plain holder for one brand's id, name, hot order and image strings.
 */
package com.tellalix.car.bean

class CarBrandVO {
    var hotOrder: String? = null
    var carBrandId: Int = 0
    var carBrandName: String? = null
    var backImg: String? = null
    var icon: String? = null
}
