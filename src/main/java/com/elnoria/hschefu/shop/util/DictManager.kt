/*
 * Fetches dictionary data from the remote API and stores it locally. saveAll requests one combined
 * map and hands it to saveMap, which sends nested object values to PreUtils under their key and
 * sends list values for the city, car colour and car type keys to the matching parser.
 * saveCarBrand fetches brands in a separate request. Each parser turns Gson LinkedTreeMap items
 * into beans and writes the whole list through the DBManager instance for the AppManager context.
 * Requests run through enqueue callbacks, so nothing is stored until onSuccess runs.
 */
package com.elnoria.hschefu.shop.util

import com.google.gson.internal.LinkedTreeMap
import com.elnoria.hschefu.shop.AppManager
import com.elnoria.hschefu.shop.C
import com.elnoria.hschefu.shop.api.remote.ApiService
import com.elnoria.hschefu.shop.api.remote.BaseCallBack
import com.elnoria.hschefu.shop.bean.CarBrandBean
import com.elnoria.hschefu.shop.bean.CarTypeBean
import com.elnoria.hschefu.shop.bean.CityBean
import com.elnoria.hschefu.shop.bean.ColorBean
import com.elnoria.hschefu.shop.bean.Resps
import com.elnoria.hschefu.shop.db.DBManager

/**
 * 保存字典类
 */
object DictManager {

    /**
     * 加载所有字典
     */
    fun saveAll() {
        // Only onSuccess is overridden, so a failed request is handled by BaseCallBack alone and
        // nothing is saved.
        ApiService.getInstance().getAll().enqueue(object : BaseCallBack<Resps<Map<String, Any>>>() {
            override fun onSuccess(response: Resps<Map<String, Any>>) {
                super.onSuccess(response)
                // Gson deserializes an untyped Map as LinkedTreeMap, which is why this cast holds.
                // A null data field or a different Map type makes the cast throw inside the
                // callback.
                val map = response.getData() as LinkedTreeMap<String, *>
                saveMap(map)
            }
        })

    }

    /**
     * 保存车辆品牌
     */
    fun saveCarBrand() {
        ApiService.getInstance().allBrand.enqueue(object : BaseCallBack<Resps<List<CarBrandBean>>>() {
            override fun onSuccess(response: Resps<List<CarBrandBean>>) {
                super.onSuccess(response)
                //排序
                val carBrandBeanList = SortUtils.sortBrandList(response.getData())
                val manager = DBManager.getInstance(AppManager.getInstance())
                manager.saveAllCarBrand(carBrandBeanList)
            }
        })
    }

    /**
     * 接收json对象
     */
    fun saveMap(map: LinkedTreeMap<String, *>) {
        // Object values are saved to preferences under their key. Array values are dispatched by
        // key. Values of any other type, and arrays under unknown keys, are ignored.
        for (key in map.keys) {
            val value = map[key]
            if (value is LinkedTreeMap<*, *>) {
                try {
                    // The generic cast is unchecked, so it does not fail here even if the inner
                    // values are not strings.
                    val valueMap = value as LinkedTreeMap<String, String>?
                    PreUtils.saveMap(valueMap, key.toString())
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }

            }

            // A key matches only when it equals a C.Dict constant exactly.
            if (value is ArrayList<*>) {
                if (key == C.Dict.CITY) {
                    //城市列表数据
                    saveCity(value)
                } else if (key == C.Dict.CAR_COLOR) {
                    saveColor(value)
                } else if (key == C.Dict.CAR_TYPE) {
                    saveType(value)
                }
            }
        }
    }

    /**
     * 保存城市
     */
    fun saveCity(citys: ArrayList<*>?): ArrayList<CityBean> {
        var cityBeanList = ArrayList<CityBean>()
        if (citys != null) {
            for (item in citys) {
                try {
                    // Items that are not maps are skipped without error.
                    if (item is LinkedTreeMap<*, *>) {
                        val cityBean = CityBean()
                        // Each field must already have the exact type. A number, which Gson parses
                        // as Double in untyped maps, would throw here and abandon the whole list.
                        cityBean.lpn = item["lpn"] as ArrayList<String>
                        cityBean.code = item["code"] as String
                        cityBean.name = item["name"] as String
                        cityBean.pinyin = item["pinyin"] as String
                        // The hot flag is optional, and an absent value means false.
                        if (item["hot"] != null) {
                            cityBean.isHot = item["hot"] as Boolean
                        } else
                            cityBean.isHot = false
                        cityBeanList.add(cityBean)
                    }
                } catch (e: ClassCastException) {
                    // A single bad entry discards every city parsed so far and returns an empty
                    // list without calling saveAllCity.
                    e.printStackTrace()
                    cityBeanList = ArrayList()
                    return cityBeanList
                }

            }
        }
        // The list is sorted before saving, so the database receives it in sorted order. A null
        // input still reaches saveAllCity as an empty list.
        cityBeanList = SortUtils.sortCityList(cityBeanList)
        val manager = DBManager.getInstance(AppManager.getInstance())
        manager.saveAllCity(cityBeanList)
        return cityBeanList
    }

    /**
     * 保存车辆颜色
     */
    private fun saveColor(colors: ArrayList<*>?) {

        // Unlike saveCity, a bad colour entry here is only skipped, and the remaining entries are
        // still saved.
        val colorList = ArrayList<ColorBean>()
        if (colors != null) {
            for (item in colors) {
                try {
                    val color = ColorBean()
                    val colorMap: Map<String, String> = item as Map<String, String>
                    // A missing key gives null from the map lookup, which leaves that field null.
                    color.code = colorMap["code"]
                    color.color = colorMap["color"]
                    color.img = colorMap["img"]
                    color.text = colorMap["text"]

                    colorList.add(color)
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }

            }
        }
        // The save runs even when the list is empty, for example when the input is null.
        val manager = DBManager.getInstance(AppManager.getInstance())
        manager.saveColor(colorList)
    }

    /**
     * 保存车型
     */
    private fun saveType(carTypeBeen: ArrayList<*>?) {

        val typeList = ArrayList<CarTypeBean>()
        if (carTypeBeen != null) {
            for (item in carTypeBeen) {
                try {
                    // Uses the same per-item rule as saveColor: an entry that fails to cast is
                    // dropped, and the others are kept.
                    val typeBean = CarTypeBean()
                    val typemap: Map<String, String> = item as Map<String, String>
                    typeBean.type = typemap["type"]
                    typeBean.img = typemap["img"]
                    typeBean.name = typemap["name"]
                    typeList.add(typeBean)
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }

            }
        }
        val manager = DBManager.getInstance(AppManager.getInstance())
        manager.saveCarType(typeList)
    }
}
