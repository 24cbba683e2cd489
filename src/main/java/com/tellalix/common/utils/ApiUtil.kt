/*
 * Builds OkHttp request bodies, either from objects serialized to JSON through one shared Gson
 * instance, or from strings sent as JSON or plain text.
 */
package com.tellalix.common.utils

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

object ApiUtil {
    private var gson: Gson = Gson()

    fun convertToJson(param: Any?): RequestBody {
        return RequestBody
            .create(MediaType.parse("application/json"),
                gson.toJson(param))
    }

    fun convertToSingleParam(param: String?): RequestBody{
        // The string is sent as is, and a null param becomes the text null through toString.
        return RequestBody.create(MediaType.parse("application/json"), param.toString())
    }

    fun convertToText(param: Any?): RequestBody {
        return RequestBody
            .create(MediaType.parse("text/plain"), param.toString())
    }
}
