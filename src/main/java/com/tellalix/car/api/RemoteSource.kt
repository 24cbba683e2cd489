/*
 * Contract for the car module's remote data, implemented by the Repostiory singleton and by
 * CarRepostiory. Each method returns an Observable of the server's HttpResponse wrapper, and the
 * calls are brand list, series by brand, models by series, real-name lookup, hot brands and paged
 * model search.
 */
package com.tellalix.car.api

import com.tellalix.car.bean.CarBean
import com.tellalix.car.bean.CarModelDTO
import com.tellalix.car.bean.HotBrandVO
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.model.CommonBean
import io.reactivex.Observable

interface RemoteSource {


    /**
     * Takes no paging or filter argument.
     */
    fun getCarList(): Observable<HttpResponse<List<CarBean>>>

    /**
     * 车系
     */
    fun carSeries(carBrandId:Int):Observable<HttpResponse<List<CarBean>>>

    /**
     * 车选型号
     */
    fun carModel(carseries:Int):Observable<HttpResponse<List<CarBean>>>

    /**
     * 查询是否实名认证等
     */
    fun hasRealName(userId:Long):Observable<HttpResponse<CommonBean>>

    /**
     * 获取热门品牌
     */
    fun getHotBrand():Observable<HttpResponse<HotBrandVO>>

    /**
     * 查询车系
     */
    fun searchCarModel(carModelName:String,pageNum:Int,pageSize:Int):Observable<HttpResponse<CarModelDTO>>
}
