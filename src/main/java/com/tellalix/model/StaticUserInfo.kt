/*
 * Process-wide singleton holding the session's user, proxy, car selection and token values as
 * mutable fields, which other code reads directly, such as the chat launcher.
 */
package com.tellalix.model

object StaticUserInfo {


    /**
     * Stays at zero until it is first assigned.
     */
    var lastClickHomeTabTime: Long = 0
    var userType: Int? = null                  // 用户登录本系统的身份(1销售,2客户)
    var identifier: String? = null                //小程序ID
    var proxyType: String? = "1"                 // 代理身份(1销售,2客户)
    var proxyId: String? = null                 // 代理ID(如果proxyType=1,这里就是销售id,如果=2,这里就是客户id)
    var userName: String? = null                //姓名
    var mobile: String? = null                //手机号
    /**
     * The car ids default to 0 rather than null, so 0 means nothing has been assigned yet.
     */
    var carBrandId: Int = 0               //品牌id
    var carBrandName: String? = null            //品牌名称

    var carSeriesId: Int = 0               //车系id
    var carSeriesName: String? = null            //车系名称

    var carModelId: Int = 0               //车型id
    var carModelName: String? = null   //车型名称

    /**
     * Null until it is assigned, like most of the other fields here.
     */
    var token: String? = null
    var userId: String? = null
    var apiCode: String? = null               // 百融 apiCode（为空时不上报事件）
    var gid: String? = null                   // 百融设备 gid
    /**
     * 意向车款
     */
    var intentCar: String? = null

}
