/*
 * Holds a server envelope of code, message and generic data. The companion constants are the codes
 * that RestfulObserver assigns to client-side failures, and RESTFUL_ERROR is compared against the
 * HTTP status.
 */
package com.tellalix.common.network.response

class HttpResponse<T> {
    fun getData(): T? {
        return data;
    }

    fun setData(data: T?) {
        this.data = data;
    }
    var code:Int? = null;
    var msg:String? = null;
    private var data:T? = null;

    companion object{
        const val HTTP_OK_COED = 0

        const val HTTP_SYSTEM_EXCEPTION = 1365
        const val HTTP_ERROR_COED = 1
        const val HTTP_SERVER_UNVAILABLE = 1092
        const val HTTP_REQUEST_TIMEOUT = 546
        const val HTTP_RESPONSE_TIMEOUT = 819
        const val HTTP_HAVE_NOT_NETWORK = 273
        const val TOKEN_INVALID =-1
        const val LOGIN_INVALID = -1
        const val RESTFUL_ERROR = 400

    }
}
