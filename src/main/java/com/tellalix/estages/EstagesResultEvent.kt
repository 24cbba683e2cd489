package com.tellalix.estages

import java.io.Serializable

//e分期签名结果回调
class EstagesResultEvent(
    val channel: Int,
    val lrId: String?,
    val signNameListJson: String?,
    val orderId: String?,
    val callbackType: Int?,//签名结果的获取方式
    val isSuccess: Boolean = true
) : Serializable
