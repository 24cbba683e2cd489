/*
 * Contract for loading message data. smsCenterList takes an integer smsType and smsCenter takes
 * nothing, and both return RxJava Observables.
 */
package com.tellalix.message.api

import com.tellalix.common.network.response.HttpResponse
import com.tellalix.finance.function.message.bean.MessageBean
import io.reactivex.Observable

interface RemoteSource {
    fun smsCenterList(smsType: Int): Observable<HttpResponse<List<MessageBean>>>
    fun smsCenter(): Observable<HttpResponse<List<MessageBean>>>

}
