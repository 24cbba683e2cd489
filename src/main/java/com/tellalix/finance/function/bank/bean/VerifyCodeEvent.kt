package com.tellalix.finance.function.bank.bean

/**
 * 得到验证码后发送的事件类
 */
class VerifyCodeEvent(var blOrderNo: String)
