/*
 * Builds four fixed option lists once, when the object is first used. Each pair becomes a
 * PickerDictionary with the code first, the shown name second and no children.
 */
package com.tellalix.finance.function.home.fragment

/** Local option lists of the used-car info page (code, shown name). */
object DataDictionary {
    val salerTypes = options("1" to "4S店", "2" to "二手车商", "3" to "个人")
    val fuelTypes = options("1" to "汽油", "2" to "柴油", "3" to "纯电动", "4" to "油电混合", "5" to "插电式混合动力")
    val technicalSituations = options("1" to "良好", "2" to "一般", "3" to "较差")
    val carColors = options("1" to "黑色", "2" to "白色", "3" to "银色", "4" to "灰色", "5" to "红色", "6" to "蓝色", "7" to "其他")

    private fun options(vararg pairs: Pair<String, String>) = pairs.map { PickerDictionary(it.first, it.second) }
}
