/*
 * Retrofit interface for the car module's HTTP endpoints, each returning an RxJava Observable of
 * the server's HttpResponse wrapper. GET calls pass ids as query parameters. POST calls either
 * send no body or take a ready-made JSON RequestBody built by the repository layer. Besides
 * brands, series and models, it also declares real-name lookup, hot brands, model search and bank
 * card endpoints.
 */
package com.tellalix.car.api

import com.tellalix.car.bean.CarBean
import com.tellalix.car.bean.CarModelDTO
import com.tellalix.car.bean.HotBrandVO
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.model.AutoRepaymentBean
import com.tellalix.model.BankCardBean
import com.tellalix.model.CommonBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CarApiService {

    /**
     * 获取品牌信息
     */
    @GET("car/carBrand")
    fun getCarList(): Observable<HttpResponse<List<CarBean>>>

    /**
     * 获得车系
     */
    @GET("car/carSeries")
    fun carSeries(@Query("carBrandId") key: Int): Observable<HttpResponse<List<CarBean>>>

    /**
     * Sends the series id under the query key carSeries and returns that series' models as CarBean
     * items.
     */
    @GET("car/carModel")
    fun carModel(@Query("carSeries") key: Int): Observable<HttpResponse<List<CarBean>>>

    /**
     * The user id is sent as a Long under the lower-case query key userid.
     */
    @GET("real/name/getInfo")
    fun realName(@Query("userid") key:Long): Observable<HttpResponse<CommonBean>>

    /**
     * 获取热门品牌
     */
    @POST("car/getHotBrand")
    fun getHotBrand(): Observable<HttpResponse<HotBrandVO>>

    /**
     * 查询车系
     */
    @POST("car/searchCarModel")
    fun searchCarModel(@Body body: RequestBody): Observable<HttpResponse<CarModelDTO>>

    /**
     * 获取绑定的信息
     */
    @POST("bankCard/cardList")
    fun cardList(@Body body: RequestBody): Observable<HttpResponse<List<BankCardBean>>>


    /**
     * 是否增加自动还款
     */
    @POST("bankCard/autoRepayment")
    fun autoRepayment(): Observable<HttpResponse<AutoRepaymentBean>>
}
