/*
 * Keeps the signed-in user's account data in two places: key-value preferences through PreUtil,
 * and the in-memory fields of StaticUserInfo. saveUserInfo writes both, getUserInfo refills memory
 * from preferences, and clearUserInfo resets both and removes the push alias. Login and logout are
 * announced on the default EventBus. hasLoginOrLock reads the stored is_login flag to decide
 * whether to run the callback at once or open LoginActivity first.
 */
package com.tellalix.finance.utils

import android.app.Activity
import android.content.Context
import com.tellalix.common.base.BaseApplication
import com.tellalix.common.utils.PreUtil
import com.tellalix.finance.function.cardealer.event.UpdateCarShopEvent
import com.tellalix.finance.function.home.bean.CommonEvent
import com.tellalix.finance.function.login.activity.LoginActivity
import com.tellalix.model.CommonBean
import com.tellalix.model.StaticUserInfo
import com.umeng.message.UTrack
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

object UserInfoUtil {
    //保存账户信息
    fun saveUserInfo(bean: CommonBean) {
        // Setting is_login to true here is what later lets hasLoginOrLock skip the login screen.
        PreUtil.setValue("is_login", true)
        PreUtil.setValue("has_lock", true)
        PreUtil.setValue("token", bean.token ?: "")
        PreUtil.setValue("name", bean.name ?: "")
        PreUtil.setValue("user_id", bean.id.toString())
        PreUtil.setValue("mobile", bean.mobile ?: "")
        PreUtil.setValue("proxyId", bean.proxyId ?: "")
        PreUtil.setValue("proxyType", bean.proxyType ?: "1")
        PreUtil.setValue("proxyName", bean.proxyName ?: "")
        PreUtil.setValue("proxyPhone", bean.proxyPhone ?: "")
        // Only the first auth entry is stored. A null or empty list blanks credential and wechat,
        // so values from an earlier third-party login do not carry over.
        if (bean.userAuthVos == null || bean.userAuthVos.isNullOrEmpty()) {
            PreUtil.setValue("credential", "")
            PreUtil.setValue("wechat", "")
        } else {
            bean.userAuthVos?.let {
                PreUtil.setValue("credential", it[0].credential ?: "")
                PreUtil.setValue("wechat", it[0].identifier ?: "")
            }
        }
        // Preferences get "" for null fields, but memory keeps the nulls. For example, a null
        // mobile is stored as "" but cached as null.
        StaticUserInfo.token = bean.token
        StaticUserInfo.mobile = bean.mobile
        StaticUserInfo.userName = bean.name
        StaticUserInfo.userId = bean.id.toString()
        StaticUserInfo.proxyId = bean.proxyId
        StaticUserInfo.proxyType = bean.proxyType ?: "1"
        // Posted only after both stores are updated, so LOGIN_SUCCESS subscribers read the new
        // values.
        EventBus.getDefault().post(CommonEvent(CommonEvent.LOGIN_SUCCESS))
    }

    /**
     * Rebuilds only the six cached fields from preferences. proxyName, proxyPhone, credential and
     * wechat stay in preferences only.
     */
    fun getUserInfo() {
        StaticUserInfo.token = PreUtil.getValue("token", "")
        StaticUserInfo.mobile = PreUtil.getValue("mobile", "")
        StaticUserInfo.userName = PreUtil.getValue("name", "")
        StaticUserInfo.userId = PreUtil.getValue("user_id", "")
        StaticUserInfo.proxyId = PreUtil.getValue("proxyId", "")
        StaticUserInfo.proxyType = PreUtil.getValue("proxyType", "1")
    }

    //清除账户信息
    fun clearUserInfo() {
        // The stored mobile, credential and wechat keys are not reset here. Only
        // deleteOtherLoginInfo blanks the last two.
        PreUtil.setValue("is_login", false)
        PreUtil.setValue("has_lock", false)
        PreUtil.setValue("token", "")
        PreUtil.setValue("user_id", "")
        PreUtil.setValue("name", "")
        PreUtil.setValue("proxyId", "")
        PreUtil.setValue("proxyType", "")
        PreUtil.setValue("proxyName", "")
        PreUtil.setValue("proxyPhone", "")
        PreUtil.setValue("gesture_flg", false)
        PreUtil.setValue("isBind", false)
        PreUtil.setValue("onlineService", "")
        PreUtil.setValue("isBack", false)

        // keep the alias before the cached mobile is cleared
        val mobile = StaticUserInfo.mobile
        StaticUserInfo.mobile = null
        StaticUserInfo.token = null
        StaticUserInfo.userId = null
        StaticUserInfo.proxyId = null
        StaticUserInfo.proxyType = null
        StaticUserInfo.userName = null
        // Skipped if the push agent is null. The callback ignores the result, so a failed alias
        // removal goes unnoticed.
        BaseApplication.instance.mPushAgent?.run {
            //解绑别名
            deleteAlias(
                mobile,
                "mobile",
                UTrack.ICallBack { _, _ -> }
            )
        }
    }

    //保存第三方登录账户信息
    fun saveOtherLoginInfo(bean: CommonBean?) {
        // Unlike saveUserInfo, a null bean or an empty list leaves the stored credential and
        // wechat unchanged.
        bean?.userAuthVos?.takeIf { it.isNotEmpty() }?.run {
            PreUtil.setValue("credential", this[0].credential ?: "")
            PreUtil.setValue("wechat", this[0].identifier ?: "")
        }
    }

    //清除第三方登录账户信息
    fun deleteOtherLoginInfo() {
        PreUtil.setValue("credential", "")
        PreUtil.setValue("wechat", "")
    }

    //退出登录
    fun exitLogin(context: Activity) {
        // Clearing first means EXIT_LOGIN subscribers already see the logged-out state before
        // LoginActivity opens.
        clearUserInfo()
        EventBus.getDefault().post(CommonEvent(CommonEvent.EXIT_LOGIN))
        context.startActivity<LoginActivity>("loginType" to 1)
    }

    //判断登录
    fun hasLoginOrLock(context: Context, loginOrLock: LoginOrLock) {
        // Login starts unless the flag is true, so a missing flag is treated as logged out.
        if (PreUtil.getValue<Boolean>("is_login", null) != true) {
            // On success, the caller's callback runs before UpdateCarShopEvent is posted. A cancel
            // is only passed on.
            LoginActivity.customStartActivity(context, 9, object : OperateResult {
                override fun success() {
                    loginOrLock.success()
                    EventBus.getDefault().post(UpdateCarShopEvent())
                }

                override fun cancel() {
                    loginOrLock.cancel()
                }
            })
        } else {
            // Only is_login decides this branch. The stored has_lock flag is never read.
            loginOrLock.hasLoginAndLock()
        }
    }

    interface LoginOrLock {
        fun success()
        fun hasLoginAndLock()
        fun cancel()
    }
}
