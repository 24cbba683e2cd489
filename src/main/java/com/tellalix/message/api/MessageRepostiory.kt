/*
 * Implements RemoteSource over a MessageApiService that the caller supplies. Each call is
 * forwarded unchanged, except that smsCenterList first turns the integer smsType into a request
 * body with ApiUtil.convertToJson.
 */
package com.tellalix.message.api

import com.tellalix.common.network.response.HttpResponse
import com.tellalix.common.utils.ApiUtil
import com.tellalix.finance.function.message.bean.MessageBean
import io.reactivex.Observable

class MessageRepostiory(private val remote: MessageApiService) : RemoteSource {
    override fun smsCenter(): Observable<HttpResponse<List<MessageBean>>> {
        return remote.smsCenter()
    }

    override fun smsCenterList(smsType: Int): Observable<HttpResponse<List<MessageBean>>> {
        return remote.smsCenterList(ApiUtil.convertToJson(smsType))
    }

}
