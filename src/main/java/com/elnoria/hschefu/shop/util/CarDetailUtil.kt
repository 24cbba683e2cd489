package com.elnoria.hschefu.shop.util

import com.elnoria.hschefu.shop.bean.CarConfigBean

/**
 * One map for the whole process. Entries stay until removeMap is called for their key.
 */
object CarDetailUtil {
    var parameterMap = HashMap<String, List<CarConfigBean>>()


    fun putMap(string: String, linkedTreeMap: List<CarConfigBean>) {
        parameterMap[string] = linkedTreeMap
    }

    fun removeMap(string: String) {
        parameterMap.remove(string)
    }

    /**
     * Returns null when no list was put under this key.
     */
    fun getMap(string: String): List<CarConfigBean>? {
        return parameterMap[string]
    }
}
