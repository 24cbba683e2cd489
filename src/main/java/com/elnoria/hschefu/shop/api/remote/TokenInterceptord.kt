/*
 * Attaches the token stored by UserManager as a "token" header on every outgoing request. When no
 * token is stored, the request is rebuilt unchanged and passed on.
 */
package com.elnoria.hschefu.shop.api.remote

import android.util.Log

import com.elnoria.hschefu.shop.util.UserManager

import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptord : Interceptor {

    private val TAG:String="respond"
    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()
        Log.d(TAG,"开始添加token")
        val token=UserManager.getInstance().loadToken()
        val newRequest = token?.let {
            request.newBuilder().header("token", it).build()
        }?:request.newBuilder().build()
        return chain.proceed(newRequest)
    }

}
