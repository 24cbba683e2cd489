package com.tellalix.finance.my

import com.tellalix.finance.network.Api
import com.tellalix.finance.utils.MD5Util
import com.tellalix.finance.utils.UserInfoUtil
import standin.server.FinanceStartEndpoints
import standin.server.StandInServer

/** Signs a user in the way the login screen does (SMS code, login, saved account); real name done when a name is given (his bank mobiles come from his bound cards). */
object SignIn {
    fun user(server: StandInServer, mobile: String = "13912345678", realName: String? = "王小明"): String {
        val code = Api.getCode(mobile, 2, MD5Util.sign(mobile, 2)).blockingFirst().getData()!!.verificationCode!!
        val bean = Api.login(1, mobile, null, code).blockingFirst().getData()!!
        UserInfoUtil.saveUserInfo(bean)
        val id = bean.id.toString()
        if (realName != null) {
            server.store[FinanceStartEndpoints.REAL_NAME + id] = 1
            server.store[FinanceStartEndpoints.REAL_NAME_INFO + id] = mapOf("name" to realName,
                "cardId" to "110101199001011234", "sex" to "男", "nation" to "汉族")
        }
        return id
    }
}
