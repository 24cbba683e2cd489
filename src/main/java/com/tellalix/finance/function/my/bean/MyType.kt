package com.tellalix.finance.function.my.bean

/**
 * No explicit codes, so reordering entries changes each ordinal().
 */
enum class MyType {
    MESSAGE_CENTER, //消息中心
    MY_ORDER,//我的订单
    CUSTOMER_ORDER,//客户订单
    BANK_CARD,//我的银行卡,
    CUSTOMER_MANAGER,//拓客管理
    SERVICE_CENTER,//服务中心
    CAR_DEALER,
    STAFF_POST,//员工岗位
}
