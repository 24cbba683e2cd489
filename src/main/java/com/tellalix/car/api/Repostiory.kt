/*
 * Singleton implementation of RemoteSource that uses the mService inherited from BaseApi, whereas
 * CarRepostiory receives its service through the constructor. Each method forwards to the matching
 * CarApiService call with the same arguments. It has no bank card or auto-repayment calls.
 */
package com.tellalix.car.api

import com.tellalix.car.bean.CarBean
import com.tellalix.car.bean.CarModelDTO
import com.tellalix.car.bean.HotBrandVO
import com.tellalix.common.network.BaseApi
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.common.utils.ApiUtil
import com.tellalix.model.CommonBean
import io.reactivex.Observable

object Repostiory : BaseApi<CarApiService>(),
    RemoteSource {

    override fun getCarList(): Observable<HttpResponse<List<CarBean>>> {
        return mService.getCarList()
    }

    override fun carSeries(carBrandId: Int): Observable<HttpResponse<List<CarBean>>> {
        return mService.carSeries(carBrandId)
    }

    override fun carModel(carseries: Int): Observable<HttpResponse<List<CarBean>>> {
        return mService.carModel(carseries)
    }

    override fun hasRealName(userId: Long): Observable<HttpResponse<CommonBean>> {
        return mService.realName(userId)
    }

    override fun getHotBrand(): Observable<HttpResponse<HotBrandVO>> {
        return mService.getHotBrand()
    }

    /**
     * Packs the model name, pageNum and pageSize into one JSON body with ApiUtil.convertToJson,
     * exactly as CarRepostiory's searchCarModel does, so the two stay interchangeable behind
     * RemoteSource.
     */
    override fun searchCarModel(
        carModelName: String,
        pageNum: Int,
        pageSize: Int
    ): Observable<HttpResponse<CarModelDTO>> {
        val map = mapOf(
            "carModelName" to carModelName,
            "pageNum" to pageNum,
            "pageSize" to pageSize
        )
        return mService.searchCarModel(ApiUtil.convertToJson(map))
    }
}
