/*
 * Carries a numeric code and a message as a Throwable, so Rx error consumers receive both.
 */
package com.tellalix.common.network.response

class ErrorResponse : Throwable{
    var code:Int = 0;
    var msg:String = "";

    constructor(code: Int, msg: String) : super(msg) {
        this.code = code
        this.msg = msg
    }
}
