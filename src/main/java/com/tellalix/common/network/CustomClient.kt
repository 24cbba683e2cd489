/*
 * Process-wide HTTP setup: the singleton builds an OkHttp client with 30-second timeouts and
 * header, logging, server-time and Stetho interceptors, then a Retrofit on
 * EnvironmentHelper.apiUrl with an RxJava2 call adapter and a Gson converter. loadService creates
 * service interfaces from that Retrofit. addInterceptor rebuilds both the client and the Retrofit,
 * so services loaded earlier keep the old client; add interceptors before loading services.
 */
package com.tellalix.common.network

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.tellalix.common.network.env.EnvironmentHelper
import com.tellalix.common.network.response.ServerTimeInterceptor
import com.tellalix.common.utils.PreUtil
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CustomClient{
    /**
     * Rebuilt whenever mHttpClient changes, so it always uses the current client.
     */
    var mRetrofit: Retrofit? = null
    private var mHttpClient: OkHttpClient

    /**
     * 添加拦截器
     */
    fun addInterceptor(interceptor: Interceptor?): CustomClient {
        if (interceptor != null) {
            // OkHttpClient 的拦截器列表不可修改，需重建客户端
            mHttpClient = mHttpClient.newBuilder().addInterceptor(interceptor).build()
            // A Retrofit keeps the client it was built with, so it has to be rebuilt to use the
            // new one.
            setRetrofit()
        }
        return this
    }

    /**
     * 装载服务
     */
    fun <T> loadService(service: Class<T>): T {
        if (mRetrofit == null) {
            throw NullPointerException()
        }
        return mRetrofit!!.create(service)
    }

    /**
     * 装载RxRetrofit
     */
    private fun setRetrofit() {
        // The base URL is read when this runs and stays in use until the next rebuild.
        mRetrofit = Retrofit.Builder()
            .baseUrl(EnvironmentHelper.apiUrl)
            .client(mHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    companion object {
        private var mInstance: CustomClient? = null
        /**
         * Synchronized so that concurrent first calls create only one client.
         */
        @Synchronized
        fun getInstance(): CustomClient {
            if (mInstance == null) {
                mInstance = CustomClient()
            }
            return if (mInstance != null) {
                mInstance as CustomClient
            } else {
                throw NullPointerException()
            }
        }
    }

    init {
        val logging = HttpLoggingInterceptor(object: HttpLoggingInterceptor.Logger{
            override fun log(message: String) {
                println(message)
            }

        })
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)
        // Application interceptors run in the order they are added, so later ones see the headers
        // added by the first; Stetho, as a network interceptor, sees the request as sent.
        mHttpClient = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(object:Interceptor{
                // The token and mobile are looked up in the SP_COOKIE preferences on every
                // request, not once.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val requestBuilder: Request.Builder=chain.request().newBuilder()
                    // 从 SP_COOKIE 中读取 token 与手机号作为请求头
                    val token = if (Collection::class.java.isAssignableFrom(String::class.java)) {
                        PreUtil("SP_COOKIE").getList<String>("token", TokenStringTypeToken().type)
                    } else {
                        PreUtil("SP_COOKIE").getValue<String>("token", String::class, null)
                    }
                    val mobile = if (Collection::class.java.isAssignableFrom(String::class.java)) {
                        PreUtil("SP_COOKIE").getList<String>("mobile", MobileStringTypeToken().type)
                    } else {
                        PreUtil("SP_COOKIE").getValue<String>("mobile", String::class, null)
                    }
                    // A missing token or mobile is sent as an empty header instead of being left
                    // out.
                    val request= requestBuilder
                    .addHeader("token",token ?: "")
                    .addHeader("mobile", mobile ?: "")
                    .addHeader("source","HSCF")
                    .addHeader("version","3.27")
                    .addHeader("os","Android")
                    .build()
                    return chain.proceed(request)
                }


            })
            .addInterceptor(logging)
            .addInterceptor(ServerTimeInterceptor())
            .addNetworkInterceptor(StethoInterceptor())
            .build()
        // Must come after mHttpClient is built, because setRetrofit reads it.
        setRetrofit()
    }
}
