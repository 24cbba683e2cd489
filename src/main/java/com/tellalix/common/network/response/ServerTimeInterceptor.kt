/*
 * Records the server's Date response header together with the local clock at that moment into
 * AppUtil, whose getCurrNetTime uses the pair to correct device time. A missing header throws on
 * the non-null assertion and is caught, leaving the previous values in place.
 */
package com.tellalix.common.network.response

import com.tellalix.common.utils.AppUtil
import okhttp3.Interceptor
import okhttp3.Response

class ServerTimeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response = chain.proceed(chain.request())
        try {
            val date =response.headers().getDate("Date")
            AppUtil.serverTime = date!!.time
            AppUtil.mobileTime = System.currentTimeMillis()
        }catch (e : Exception){
            e.printStackTrace()
        }
        return response
    }

}
