package com.tellalix.finance.utils

import com.tellalix.common.utils.StringUtils

/**
 * 短信验证码请求签名与登录密码摘要（小写32位MD5）
 */
object MD5Util {

    /** 验证码请求签名：手机号与验证码类型一起摘要，服务端以同样方式校验 */
    @JvmStatic
    fun sign(mobile: String, type: Int): String = StringUtils.Str2MD5(mobile + type)

    /** 登录密码：以手机号加盐后摘要，明文密码不出本机 */
    @JvmStatic
    fun MD5(mobile: String, pwd: String): String = StringUtils.Str2MD5(mobile + pwd)
}
