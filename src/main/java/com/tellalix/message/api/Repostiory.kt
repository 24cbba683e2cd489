/*
 * Offers the same RemoteSource calls as MessageRepostiory, but the Retrofit service comes from
 * BaseApi's mService rather than a constructor argument. smsCenterList converts smsType to a
 * request body with ApiUtil.convertToJson before posting.
 */
package com.tellalix.message.api

import com.tellalix.common.network.BaseApi
import com.tellalix.common.network.response.HttpResponse
import com.tellalix.common.utils.ApiUtil
import com.tellalix.finance.function.message.bean.MessageBean
import io.reactivex.Observable

class Repostiory : BaseApi<MessageApiService>(), RemoteSource {
    override fun smsCenterList(smsType: Int): Observable<HttpResponse<List<MessageBean>>> {
        return mService.smsCenterList(ApiUtil.convertToJson(smsType))
    }

    override fun smsCenter(): Observable<HttpResponse<List<MessageBean>>> {
        return mService.smsCenter()
    }

}
