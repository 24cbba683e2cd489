/*
 * Declares the Retrofit endpoints of the video-check backend, with relative paths resolved against
 * the Retrofit base URL. Most take a JSON RequestBody and return an Observable of HttpResponse
 * that runs when subscribed. downloadFile and uploadQualerexVideo return a Call instead, which the
 * caller must execute or enqueue.
 */
package com.tellalix.lib_qualerex.api

import com.tellalix.common.network.response.HttpResponse
import com.tellalix.lib_qualerex.bean.AccountVo
import com.tellalix.lib_qualerex.bean.FacePeople

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface VideoSignApi {

    @POST("app/videoCheck/videoCheckAccountInfo")
    abstract fun videoCheckAccountInfo(@Body body: RequestBody): Observable<HttpResponse<AccountVo>>

    @POST("app/videoCheck/saveLiveVideo")
    fun saveLiveVideo(@Body body: RequestBody): Observable<HttpResponse<Any>>

    @POST("app/videoCheck/startFace")
    abstract fun startFace(@Body body: RequestBody): Observable<HttpResponse<String>>

    @POST("videoCheck/startVideoVerify")
    fun startVideoVerify(@Body body: RequestBody): Observable<HttpResponse<String>>

    @POST("app/videoCheck/videoQueueNotice")
    abstract fun videoQueueNotice(@Body body: RequestBody): Observable<HttpResponse<String>>

    @POST("app/videoCheck/logNet")
    abstract fun logNet(@Body body: RequestBody): Observable<HttpResponse<String>>

    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

    /**
     * The response data is typed as a map of String to String.
     */
    @POST("v1/app/business/getSysValues")
    fun getSysValues(@Body body: RequestBody): Observable<HttpResponse<Map<String, String>>>

    //获取特殊渠道账号信息
    @POST("v1/app/videoFace/getSpecialVideoCheckAccountInfo")
    fun getSpecialVideoCheckAccountInfo(): Observable<HttpResponse<AccountVo>>

    //人脸对比接口
    @POST("app/videoCheck/faceContrast")
    fun faceContrast(@Body body: RequestBody): Observable<HttpResponse<String>>

    //身份证识别接口
    @POST("id/distinguish-check")
    fun checkIdCard(@Body body: RequestBody): Observable<HttpResponse<String>>

    @POST("app/business/statQingniuRequest")
    fun statQingniuRequest(@Body body: RequestBody): Observable<HttpResponse<Any>>

    //获取人脸信息
    @POST("v1/app/videoFace/getFaceInfo")
    fun getFaceInfo(@Body body: RequestBody): Observable<HttpResponse<List<FacePeople>>>

    @Multipart
    @POST("videoCheck/uploadQualerexVideo/")
    fun uploadQualerexVideo(@Part file: MultipartBody.Part,
                             @QueryMap querys: Map<String, String>): Call<HttpResponse<String>>

    @POST("app/videoCheck/uploadLiveVideo")
    fun uploadLiveVideo(@Body body: RequestBody): Observable<HttpResponse<String>>

    @POST("app/videoFace/saveLiveViedo")
    fun saveLiveVideoInfo(@Body body: RequestBody): Observable<HttpResponse<Any>>
}
