/*
 * Public no-argument constructor delegates to the private String constructor, then builds an
 * OkHttp request and a Retrofit builder.
 */
package com.tellalix.finance.function.home.activity

import okhttp3.Request
import retrofit2.Retrofit

class test private constructor(str: String) {

    constructor() : this("") {
        Request.Builder().url("").build()

        Retrofit.Builder()
    }
}
