/*
 * Retrofit declarations for the message endpoints. Both POST calls return an RxJava Observable of
 * HttpResponse holding a MessageBean list. smsCenterList posts a prepared request body, and
 * smsCenter sends no body.
 */
package com.tellalix.message.api

import com.tellalix.common.network.response.HttpResponse
import com.tellalix.finance.function.message.bean.MessageBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface MessageApiService {

    /**
     * 短信列表
     */
    @POST("sms/smsCenterList")
    fun smsCenterList(@Body body: RequestBody): Observable<HttpResponse<List<MessageBean>>>

    @POST("sms/smsCenter")
    fun smsCenter(): Observable<HttpResponse<List<MessageBean>>>
}
