/*
 * Builds PostPageBean request objects from the filter selections that FilterManager.getAllFilter
 * returns, keyed by C.Dict constants. getFilterPostBy reloads those selections into the shared
 * holderMap and copies codes, bounds and labels into a fresh bean. getFilterPost and getkey only
 * read holderMap, so they see whatever the last getFilterPostBy call stored. While holderMap is
 * still null, getFilterPost sets no filter fields on the bean. Single-valued choices come from a
 * FilterData's code or the first key of its map, and ranges come from its max and min.
 */
package com.elnoria.hschefu.shop.util

import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.bean.FilterData
import com.elnoria.hschefu.shop.bean.PostPageBean

object PostBeanManager{



    /**
     *过滤信息封装为请求数据
     */
    fun getFilterPost(): PostPageBean {
        val postBean = PostPageBean()
        // Always requests the first page with 10 items; getFilterPostBy sets no pager at all.
        postBean.pager = PostPageBean.PagerBean().apply {
            page = 1;
            counts = 10
        }
        var stackTmp: String? = getkey(C.Dict.CAR_TYPE)
        if (stackTmp != null) postBean.type = stackTmp
        stackTmp = getkey(C.Dict.CAR_LOCAL)
        // toInt throws NumberFormatException if the stored key is not a decimal integer, and the
        // same holds for the standard and seat keys below.
        if (stackTmp != null) postBean.local = stackTmp.toInt()
        // The stored filter values are FilterData instances holding max and min bounds
        val ageFilter = holderMap?.get(C.Dict.CAR_AGE)
        ageFilter?.max?.let { postBean.maxAge = it }
        ageFilter?.min?.let { postBean.minAge = it }
        val mileageFilter = holderMap?.get(C.Dict.CAR_MILEAGE)
        mileageFilter?.max?.let { postBean.maxMileage = it }
        mileageFilter?.min?.let { postBean.minMileage = it }
        val mlFilter = holderMap?.get(C.Dict.CAR_MI)
        mlFilter?.max?.let { postBean.maxMl = it }
        mlFilter?.min?.let { postBean.minMl = it }
        stackTmp = getkey(C.Dict.CAR_STANDARD)
        if (stackTmp != null) postBean.mlStandard = stackTmp.toInt()
        stackTmp = getkey(C.Dict.CAR_COLOR)
        if (stackTmp != null) postBean.color = stackTmp
        stackTmp = getkey(C.Dict.CAR_BOX)
        if (stackTmp != null) postBean.gearbox = stackTmp
        stackTmp = getkey(C.Dict.CAR_SEAT)
        if (stackTmp != null) postBean.seat = stackTmp.toInt()
        stackTmp = getkey(C.Dict.CAR_FUEL)
        if (stackTmp != null) postBean.fuelType = stackTmp
        stackTmp = getkey(C.Dict.CAR_NATIONALITY)
        if (stackTmp != null) postBean.nationality = stackTmp
        return postBean
    }

    /**
     * Shared between calls: only getFilterPostBy writes it, and getFilterPost and getkey read it.
     */
    private var holderMap: LinkedTreeMap<String, FilterData>? = null

    /**
     *过滤信息封装为请求数据
     */
    fun getFilterPostBy(): PostPageBean {
        // Replaces the cached selections on every call, so earlier choices missing from the new
        // result are dropped.
        holderMap = FilterManager.getAllFilter()
        val postBean = PostPageBean()
        if (holderMap?.get(C.Dict.CAR_TYPE) != null) {
            postBean.type = holderMap?.get(C.Dict.CAR_TYPE)?.code
        }
        if (holderMap?.get(C.Dict.CAR_LOCAL)?.code != null) {
            postBean.local = holderMap?.get(C.Dict.CAR_LOCAL)?.code?.toInt()
        }
        if (holderMap?.get(C.Dict.CAR_ORDER)?.code != null) postBean.order = holderMap?.get(C.Dict.CAR_ORDER)?.code
        if (holderMap?.get(C.Dict.CAR_DESC)?.code != null) postBean.desc = holderMap?.get(C.Dict.CAR_DESC)?.code?.toInt()!!
        if (holderMap?.get(C.Dict.CAR_BRAND) != null) postBean.brandId = holderMap?.get(C.Dict.CAR_BRAND)?.code
        if (holderMap?.get(C.Dict.CAR_MODEL) != null) postBean.modelId = holderMap?.get(C.Dict.CAR_MODEL)?.code

        // Once an age entry exists, a missing bound becomes 0 rather than staying unset.
        if (holderMap?.get(C.Dict.CAR_AGE) != null) {
            postBean.maxAge = holderMap?.get(C.Dict.CAR_AGE)?.max ?: 0
            postBean.minAge = holderMap?.get(C.Dict.CAR_AGE)?.min ?: 0
        }
        if (holderMap?.get(C.Dict.CAR_MILEAGE) != null) {
            // Bounds are multiplied by 10000 before sending, so a selected max of 5 becomes 50000;
            // a null bound becomes 0.
            postBean.maxMileage = (holderMap?.get(C.Dict.CAR_MILEAGE)?.max?:0) *10000
            postBean.minMileage = (holderMap?.get(C.Dict.CAR_MILEAGE)?.min?:0) *10000
        }
        if (holderMap?.get(C.Dict.CAR_MI) != null) {
            postBean.maxMl = holderMap?.get(C.Dict.CAR_MI)?.max ?: 0
            postBean.minMl = holderMap?.get(C.Dict.CAR_MI)?.min ?: 0
        }
        if (holderMap?.get(C.Dict.CAR_PRICE) != null) {
            postBean.maxPrice = (holderMap?.get(C.Dict.CAR_PRICE)?.max ?: 0) *10000
            postBean.minPrice = (holderMap?.get(C.Dict.CAR_PRICE)?.min ?: 0) *10000
        }
        if (holderMap?.get(C.Dict.CAR_STANDARD)?.code != null) postBean.mlStandard = holderMap?.get(C.Dict.CAR_STANDARD)?.code?.toInt()
        if (holderMap?.get(C.Dict.CAR_COLOR) != null) postBean.color = holderMap?.get(C.Dict.CAR_COLOR)?.code
        if (holderMap?.get(C.Dict.KEY_WORD) != null) postBean.keyWord = holderMap?.get(C.Dict.KEY_WORD)?.code
        if (holderMap?.get(C.Dict.CAR_BOX) != null) postBean.gearbox = holderMap?.get(C.Dict.CAR_BOX)?.code
        if (holderMap?.get(C.Dict.CAR_SEAT)?.code != null) postBean.seat = holderMap?.get(C.Dict.CAR_SEAT)?.code?.toInt()
        if (holderMap?.get(C.Dict.CAR_FUEL) != null) postBean.fuelType = holderMap?.get(C.Dict.CAR_FUEL)?.code
        if (holderMap?.get(C.Dict.CAR_NATIONALITY) != null) postBean.nationality = holderMap?.get(C.Dict.CAR_NATIONALITY)?.code
        // Only the label map's keys are sent, as a list in the map's iteration order.
        if (holderMap?.get(C.Dict.CAR_LABER) != null) postBean.labels = holderMap?.get(C.Dict.CAR_LABER)?.map!!.keys.toList()
        if (holderMap?.get(C.Dict.CITY) != null) postBean.city = holderMap?.get(C.Dict.CITY)?.code
        return postBean
    }

    /**
     * Returns the first key of the entry's map, or null when there is no cached map, no entry for
     * dict, or an empty map.
     */
    private fun getkey(dict: String): String? {
        // The stored filter value is a FilterData whose map holds the chosen keys
        val map = holderMap?.get(dict)?.map
        return if (map.isNullOrEmpty()) null else map.keys.elementAtOrNull(0)
    }
}
