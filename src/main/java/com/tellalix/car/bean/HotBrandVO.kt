/*
 * Groups two optional lists of CarBrandVO under separate hot-brand fields.
 */
package com.tellalix.car.bean

class HotBrandVO {
    var hotBrandOne: List<CarBrandVO>? = null
    var hotBrandTwo: List<CarBrandVO>? = null
}
