/*
 * Process-wide cache of car configuration lists keyed by car id; putMap replaces any existing
 * list, and entries stay until removeMap is called.
 */
package com.elnoria.hschefu.shop.util

import com.elnoria.hschefu.shop.bean.CarConfigBean

object CarDetailUtil {
    var parameterMap = HashMap<String, List<CarConfigBean>>()


    fun putMap(carId: String, configList: List<CarConfigBean>) {
        parameterMap[carId] = configList
    }

    fun removeMap(carId: String) {
        parameterMap.remove(carId)
    }

    fun getMap(carId: String): List<CarConfigBean>? {
        return parameterMap[carId]
    }
}
